/*
 * generatePNG draws on a fresh bitmap: a random colour fills a rounded square. One of four white
 * figures, chosen with equal chance, is drawn in the middle: a circle, a triangle, a diamond, or a
 * five-pointed star built by polygon. The bitmap is then compressed to the given stream and
 * recycled. The Random is static and shared, so successive calls give different icons.
 */
package com.norteren.appbuilder2.ui.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.OutputStream;
import java.util.Random;

/**
 * Makes a default app icon: a white figure, picked at random, on a rounded square of a random
 * colour, written as a 200x200 PNG (the size of an imported icon).
 */
public class IconGenerator {
    private static final int SIZE = 200;
    private static final Random random = new Random();

    public static void generatePNG(OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Hue is 0 to 359, saturation 0.55 to 0.85 and value 0.75 to 0.95, so the background is
        // never close to grey or black.
        float[] hsv = {random.nextInt(360), 0.55f + 0.3f * random.nextFloat(), 0.75f + 0.2f * random.nextFloat()};
        paint.setColor(Color.HSVToColor(hsv));
        // Corner radius is a fifth of the side, 40 px.
        canvas.drawRoundRect(new RectF(0, 0, SIZE, SIZE), SIZE / 5f, SIZE / 5f, paint);

        paint.setColor(Color.WHITE);
        // The figure is centred at (100, 100) with radius 60, leaving a margin of 40 px on every
        // side.
        float c = SIZE / 2f, r = SIZE * 0.3f;
        switch (random.nextInt(4)) {
            case 0:
                canvas.drawCircle(c, c, r, paint);
                break;
            case 1:
                canvas.drawPath(polygon(c, r, 3, false), paint);
                break;
            case 2:
                // Four corners starting straight up give a diamond, not an upright square.
                canvas.drawPath(polygon(c, r, 4, false), paint);
                break;
            default:
                canvas.drawPath(polygon(c, r, 5, true), paint);
                break;
        }

        // The quality value is ignored for lossless PNG; the stream is not closed here, so the
        // caller keeps ownership of it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is not kept after writing, so its memory is released at once.
        bitmap.recycle();
    }

    /**
     * A regular polygon with n corners around (c, c), pointing up; as a star, every second point
     * is pulled in towards the centre.
     */
    private static Path polygon(float c, float r, int n, boolean star) {
        Path path = new Path();
        // A star has twice as many points, alternating outer and inner; n = 5 gives 10.
        int points = star ? 2 * n : n;
        for (int i = 0; i < points; i++) {
            // Starts at -π/2 so the first point is straight up, as screen y grows downward; for n
            // = 3 the angles are -90°, 30° and 150°.
            double angle = -Math.PI / 2 + 2 * Math.PI * i / points;
            // Odd points of a star sit at 45% of the radius, 27 px when r is 60.
            float radius = star && i % 2 == 1 ? r * 0.45f : r;
            float x = c + (float) (radius * Math.cos(angle));
            float y = c + (float) (radius * Math.sin(angle));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
