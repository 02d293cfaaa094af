/*
 * Models a dimension as a number plus a two-letter unit, read from text such as "16dp" and written
 * back as attribute text. fromString and makeJsonValue both treat the last two characters as the
 * unit and check the rest against a signed-decimal pattern. build registers the value as a
 * dimension resource under a name generated from the node's id.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "A numeric value in one of dimension units: dp, sp, px, etc.")
public class Dimension extends AppObject implements DimensionSource, Action, Buildable {
    @AField(init = "0", order = 1, mustHave = true)
    private DoubleValue value;

    @AField(init = "dp", order = 2, mustHave = true)
    private DimensionUnit unit;

    @Override
    protected void initFromObject(Object object) {
        // Only string input is parsed; any other object leaves both fields unchanged.
        if (object instanceof String) fromString((String) object);
    }

    public void fromString(String s) {
        // At least one value character must come before the two-character unit.
        if (s.length() < 3)
            throw new IllegalArgumentException("String is too short: " + s);
        String u = s.substring(s.length() - 2);
        if (!DimensionUnit.isValidChoice(u)) throw new IllegalArgumentException("Invalid unit: " + s);
        String v = s.substring(0, s.length() - 2);
        // Allows an optional minus sign, digits and an optional fraction, such as "-1.5" or ".5".
        // Exponents and a leading plus are refused.
        if (!v.matches("^-?\\d*(\\.\\d+)?$"))
            throw new IllegalArgumentException("Invalid value: " + s);
        double value;
        try {
            // A lone "-" passes the pattern but fails here, and that failure is rethrown as
            // IllegalArgumentException.
            value = Double.parseDouble(v);
        } catch (Throwable ex) {
            throw new IllegalArgumentException(ex);
        }
        // Both fields are replaced only after every check has passed, so bad input never leaves a
        // half-updated node.
        setField("value", CommonNode.create(DoubleValue.class, value, getOwner()));
        setField("unit", CommonNode.create(DimensionUnit.class, u, getOwner()));
    }


    @Override
    public String getAttributeValue() {
        // Value 16.0 with unit dp gives "16dp", because getString(true) drops a whole-number
        // fraction. Value 1.5 with unit sp gives "1.5sp".
        return value.getString(true) + unit.getString();
    }

    @Override
    public String getCardValue() {
        return getAttributeValue();
    }

    @Override
    public int getValueLayout() {
        return getTextFieldLayout();
    }

    protected String getName() {
        // Node id 7 gives "_gen7".
        return "_gen" + getIntId();
    }

    /**
     * Unlike fromString, a null string or one shorter than three characters yields a default 0dp
     * object. A value that passes the pattern but fails parsing, such as a lone "-", silently
     * stays 0.
     */
    public static JSONObject makeJsonValue(String as) {
        try {
            JSONObject json = new JSONObject();
            json.put("_type", "Dimension");
            double value = 0;
            String unit = "dp";
            if (as != null && as.length() >= 3) {
                unit = as.substring(as.length() - 2);
                if (!DimensionUnit.isValidChoice(unit))
                    throw new IllegalArgumentException("Invalid unit: " + as);
                String v = as.substring(0, as.length() - 2);
                if (!v.matches("^-?\\d*(\\.\\d+)?$"))
                    throw new IllegalArgumentException("Invalid value: " + as);
                try {
                    value = Double.parseDouble(v);
                } catch (Throwable ex) {
                }
                json.put("value", DoubleValue.makeJsonValue(value));
                json.put("unit", DimensionUnit.makeJsonValue(DimensionUnit.class, unit));
            } else {
                json.put("value", DoubleValue.makeJsonValue(value));
                json.put("unit", DimensionUnit.makeJsonValue(DimensionUnit.class, unit));
            }
            return json;
        } catch (JSONException ex) {
            // JSONException is wrapped in an Error, so callers never handle a checked exception.
            throw new Error(ex);
        }
    }

    @Override
    public void build(BuildContext context) {
        context.addDimension(getName(), getAttributeValue(), null);
    }
}
