/*
 * Holds one ARGB color as an int. It loads from an Integer or hex-string object, or from JSON: the
 * int under "color_", or a hex "value" with an optional fractional "alpha". It always saves back
 * to "color_". cmdPick opens ColorPickerDialogFragment, and the picked color arrives in
 * onResultDelivered. setValue then runs an UpdateNode, and update stores the value and repaints
 * the card. During build, the hex form is added as a color resource named "_gen" plus the int id,
 * which getAttributeValue references as "@color/...".
 */
package com.norteren.appbuilder2.app_types;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;
import com.norteren.appbuilder2.ui.main.ui.ColorPickerDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "")
public class Color extends AppObject implements Action, DirectColorSource, Buildable {
    public static final String KEY_COLOR = "color_";

    /**
     * Opaque white, 0xFFFFFFFF.
     */
    private int value = rgb(255, 255, 255);

    @Override
    protected void initFromObject(Object object) {
        if (object instanceof Integer) {
            value = ((Integer) object).intValue();
        } else if (object instanceof String) {
            value = toIntColor((String) object);
        } else {
            // Any other type is only logged, and the current value stays.
            Log.i("Color", "Invalid color value: " + object);
        }
    }

    @Override
    protected void initFromJSON(JSONObject object) {
        // A missing key falls back to 0xFFFFFFFF, opaque white.
        value = object.optInt(KEY_COLOR, 0xFFFFFFFF);
        object.remove(KEY_COLOR);
        if (object.has("value")) { // hex string with an optional separate alpha
            String colorAsString = object.optString("value");
            object.remove("value");
            value = toIntColor(colorAsString);
            if (object.has("alpha")) {
                // The fraction is truncated before the shift. For example, 0.5 gives 127, so
                // 0x7F000000 replaces the top byte in the next line.
                int alphaValue = (int) (255 * object.optDouble("alpha", 1)) << 24;
                value = (value & 0x00FFFFFF) | alphaValue;
                object.remove("alpha");
            }
        }
        super.initFromJSON(object);
    }

    @Override
    protected void initNew() {
        super.initNew();
        value = rgb(255, 255, 255);
    }

    public static int rgb(int r, int g, int b) {
        // Components are not masked, so callers pass 0 to 255. For example, rgb(255, 0, 0) is
        // 0xFFFF0000.
        return (0xFF << 24) | (r << 16) | (g << 8) | b;
    }

    public String getRGBA() {
        int color = value;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color) & 0xFF;
        // The right shift keeps the sign, so the mask is needed for alpha. For example, 0x80112233
        // gives "rgba(17,34,51,128)", with alpha as 0 to 255 and not as a fraction.
        int a = (color >> 24) & 0xFF;
        return "rgba(" + r + "," + g + "," + b + "," + a + ")";
    }

    public static int addAlpha(int color, double newAlpha) {
        // Rounds, then masks to one byte. For example, 0.5 gives 128, and 1.5 gives 383 & 0xFF =
        // 127.
        int alpha = (int) Math.round(newAlpha * 255) & 0xFF;
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put(KEY_COLOR, value);
        return result;
    }

    public static int toIntColor(String string) {
        if (string.startsWith("#")) {
            string = string.substring(1);
        }
        // Parsing as a long lets eight-digit values above 0x7FFFFFFF fit before the cast to int.
        // Fewer than eight digits are made opaque, so "#112233" gives 0xFF112233 and "FFF" gives
        // 0xFF000FFF.
        int result = (int) (Long.parseLong(string, 16));
        if (string.length() < 8) {
            result |= 0xFF000000;
        }
        return result;
    }

    public int getColor() {
        return value;
    }

    public void setColor(int color) {
        this.value = color;
    }

    @Override
    public void setValue(Object value) {
        // Only Integer values start an update, and anything else is ignored.
        if (value instanceof Integer) {
            JSONObject newData = new JSONObject();
            JSONObject oldData = new JSONObject();
            try {
                newData.put("value", value);
                oldData.put("value", this.value);
            } catch (JSONException je) {
            }
            UpdateNode op = new UpdateNode(this, newData, oldData);
            getAppViewer().execute(op);
        }
    }

    @Override
    public void update(JSONObject o) throws JSONException {
        // If "value" is absent, the current color is kept.
        value = o.optInt("value", value);
        nodeChanged(this);
        updateCardValue();
    }

    @Override
    public void updateCardValue() {
        android.view.View view = getAppViewer().getView(this);
        if (view != null) {
            view.findViewById(R.id.cardValue).setBackgroundColor(value);
        }
    }

    private void startColorChooser(Context context) {
        // The context is cast directly, so it must be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) context;
        ColorPickerDialogFragment colorPickerFragment =
                new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("color", value);
        args.putString("target", getTargetId());
        colorPickerFragment.setArguments(args);
        // The old delivery is cleared and this node starts observing before the dialog shows, so
        // the picked color reaches onResultDelivered.
        Deliveries.clearResult();
        observeResult();
        colorPickerFragment.show(activity.getSupportFragmentManager(), "chooseColor");
    }

    @Override
    public void onResultDelivered(Deliveries.Result result) {
        super.onResultDelivered(result);
        if (result.data instanceof Integer) {
            setValue(((Integer) result.data).intValue());
        }
    }

    @Override
    public void bindView(android.view.View view, boolean isInCard) {
        super.bindView(view, isInCard);
        android.view.View colorView = view.findViewById(R.id.colorValue);
        if (colorView != null) {
            colorView.setBackgroundColor(value);
        }
    }

    @Override
    public void getAvailableCommands(AvailableCommands result) {
        super.getAvailableCommands(result);
        ParentNode parent = getParentObject();
        if (parent != null) {
            // canPick changes only when a parent exists; otherwise it keeps whatever super set.
            result.canPick = !parent.isChildReadOnly(this);
        }
    }

    @Override
    public void cmdPick() {
        AppCompatActivity activity = getAppViewer().getActivity();
        if (activity != null) startColorChooser(activity);
    }

    public String getHexColor() {
        // toHexString drops leading zeros, so the string is padded to eight digits. For example,
        // 0x0000FF00 gives "ff00", then "#0000ff00", in lowercase.
        String s = Integer.toHexString(this.value);
        while (s.length() < 8) s = "0" + s;
        return "#" + s;
    }

    public String getResourceName() {
        return "_gen" + getIntId();
    }

    @Override
    public String getAttributeValue() {
        return "@color/" + getResourceName();
    }

    @Override
    public void build(BuildContext context) {
        // Passes null where ColorResource passes its configuration string.
        context.addColor(getHexColor(), getResourceName(), null);
    }

    @Override
    public int getValueLayout() {
        return R.layout.color_value;
    }
}
