// Stand-in for com.rarepebble:colorpicker (not served here): a small HSV colour picker view with alpha.
package com.rarepebble.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour with a saturation/value square, a hue bar beside it and an alpha bar below, with
 * a preview strip of the result at the bottom. Dragging in any of them changes the colour.
 */
public class ColorPickerView extends View {
    private static final int[] HUES = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    private static final int NONE = 0, SQUARE = 1, HUE = 2, ALPHA = 3;

    private final float[] hsv = {0, 0, 0};
    private int alpha = 0xFF;

    private final float density;
    private final RectF square = new RectF();
    private final RectF hueBar = new RectF();
    private final RectF alphaBar = new RectF();
    private final RectF preview = new RectF();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tracking = NONE;

    /**
     * Only this constructor exists, so unlike the library's picker the view can't be inflated from
     * layout XML; nor has it the library's hex entry field or its showAlpha, showHex and
     * showPreview switches, the alpha bar and preview being always shown.
     */
    public ColorPickerView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(2 * density);
    }

    public int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        invalidate();
    }

    private float dp(float v) {
        return v * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(300), widthMeasureSpec);
        float pad = dp(16), gap = dp(12), bar = dp(28);
        float side = Math.max(width - 2 * pad - gap - bar, dp(48));
        int height = (int) (2 * pad + side + 2 * (gap + bar));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = dp(16), gap = dp(12), bar = dp(28);
        float side = Math.max(Math.min(w - 2 * pad - gap - bar, h - 2 * pad - 2 * (gap + bar)), 1);
        square.set(pad, pad, pad + side, pad + side);
        hueBar.set(square.right + gap, pad, square.right + gap + bar, pad + side);
        alphaBar.set(pad, square.bottom + gap, hueBar.right, square.bottom + gap + bar);
        preview.set(pad, alphaBar.bottom + gap, hueBar.right, alphaBar.bottom + gap + bar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int hueColor = Color.HSVToColor(new float[]{hsv[0], 1, 1});
        int opaque = Color.HSVToColor(hsv);

        // Saturation grows to the right, value grows upwards.
        fill.setShader(new LinearGradient(square.left, 0, square.right, 0,
                Color.WHITE, hueColor, Shader.TileMode.CLAMP));
        canvas.drawRect(square, fill);
        fill.setShader(new LinearGradient(0, square.top, 0, square.bottom,
                Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(square, fill);

        fill.setShader(new LinearGradient(0, hueBar.top, 0, hueBar.bottom,
                HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueBar, fill);

        drawChecks(canvas, alphaBar);
        fill.setShader(new LinearGradient(alphaBar.left, 0, alphaBar.right, 0,
                opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
        canvas.drawRect(alphaBar, fill);

        drawChecks(canvas, preview);
        fill.setShader(null);
        fill.setColor(getColor());
        canvas.drawRect(preview, fill);

        float x = square.left + hsv[1] * square.width();
        float y = square.top + (1 - hsv[2]) * square.height();
        marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, dp(7), marker);

        marker.setColor(Color.BLACK);
        float hy = hueBar.top + hsv[0] / 360f * hueBar.height();
        canvas.drawRect(hueBar.left - dp(2), hy - dp(2), hueBar.right + dp(2), hy + dp(2), marker);
        float ax = alphaBar.left + alpha / 255f * alphaBar.width();
        canvas.drawRect(ax - dp(2), alphaBar.top - dp(2), ax + dp(2), alphaBar.bottom + dp(2), marker);
    }

    /**
     * Grey and white checks, so that transparency shows.
     */
    private void drawChecks(Canvas canvas, RectF r) {
        float size = dp(7);
        fill.setShader(null);
        fill.setColor(Color.WHITE);
        canvas.drawRect(r, fill);
        fill.setColor(Color.LTGRAY);
        int row = 0;
        for (float y = r.top; y < r.bottom; y += size, row++) {
            for (float x = r.left + (row % 2) * size; x < r.right; x += 2 * size) {
                canvas.drawRect(x, y, Math.min(x + size, r.right), Math.min(y + size, r.bottom), fill);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = inside(square, x, y) ? SQUARE
                        : inside(hueBar, x, y) ? HUE
                        : inside(alphaBar, x, y) ? ALPHA : NONE;
                if (tracking == NONE) return false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                tracking = NONE;
                return true;
        }
        switch (tracking) {
            case SQUARE:
                hsv[1] = fraction(x, square.left, square.width());
                hsv[2] = 1 - fraction(y, square.top, square.height());
                break;
            case HUE:
                hsv[0] = Math.min(fraction(y, hueBar.top, hueBar.height()) * 360f, 359.9f);
                break;
            case ALPHA:
                alpha = Math.round(fraction(x, alphaBar.left, alphaBar.width()) * 255);
                break;
        }
        invalidate();
        return true;
    }

    private static boolean inside(RectF r, float x, float y) {
        float slop = 8;
        return x >= r.left - slop && x <= r.right + slop && y >= r.top - slop && y <= r.bottom + slop;
    }

    private static float fraction(float v, float start, float length) {
        return Math.max(0, Math.min(1, (v - start) / length));
    }
}
