/*
 * Holds a floating-point primitive for the model. It is stored in JSON under the "value_" key and
 * shown as text for attributes and cards. setValue never assigns the field itself: it wraps the
 * new and old values in an UpdateNode and runs it through the app viewer. update is the method
 * that reads a {"value": ...} object, changes the field and refreshes the node and its card.
 */
package com.norteren.appbuilder2.app_types;

import android.util.Log;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(type = "Float")
public class DoubleValue extends PrimitiveValue implements AttributeSource {
    private double value;

    @Override
    protected void initFromObject(Object jValue) {
        // Numbers and numeric strings set the value. Any other input, or an unparsable string, is
        // only logged and leaves the value as it was (0 on a new node).
        if (jValue instanceof Number) value = ((Number) jValue).doubleValue();
        else if (jValue instanceof String) {
            try {
                value = Double.parseDouble((String) jValue);
            } catch (Throwable ex) {
                Log.i("DoubleValue", "Invalid double value string: " + jValue);
            }
        } else {
            Log.i("DoubleValue", "Invalid double value: " + jValue);
        }
    }

    @Override
    protected void initFromJSON(JSONObject json) {
        super.initFromJSON(json);
        // A missing "value_" key gives 0.
        value = json.optDouble("value_", 0);
        json.remove("value_");
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("value_", value);
        return json;
    }

    @Override
    public void setValue(Object newValue) {
        // Starts from the current value, so an unsupported type or an unparsable string produces
        // no change and no update.
        double newDouble = value;
        if (newValue instanceof Number) newDouble = ((Number) newValue).doubleValue();
        else if (newValue instanceof String)
            try {
                newDouble = Double.parseDouble((String) newValue);
            } catch (Throwable ex) {
            }
        // An update is recorded only on a real change. Going from 2.0 to 3.5 gives a = {value:
        // 3.5} as the new state and b = {value: 2.0} as the old one.
        if (newDouble != value) {
            JSONObject a = new JSONObject(), b = new JSONObject();
            try {
                a.put("value", newDouble);
                b.put("value", value);
            } catch (JSONException ex) {
            }
            UpdateNode updateNode = new UpdateNode(this, a, b);
            getAppViewer().execute(updateNode);
        }
    }

    @Override
    public void update(JSONObject json) throws JSONException {
        // If "value" is absent, the current value is kept.
        value = json.optDouble("value", value);
        nodeChanged(this);
        updateCardValue();
    }

    public double getDouble() {
        return value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public String getString(boolean isAttribute) {
        if (isAttribute) {
            // In attribute form, a value within 0.00001 of its truncated integer prints without a
            // fraction: 16.0 gives "16", while 16.5 gives "16.5".
            if (Math.abs(value - (int) value) < 0.00001) return "" + (int) value;
        }
        return "" + value;
    }

    @Override
    public String getCardValue() {
        return "" + value;
    }

    @Override
    public int getValueLayout() {
        return getTextFieldLayout();
    }

    @Override
    public void getAvailableCommands(AvailableCommands commands) {
        super.getAvailableCommands(commands);
        // Editing is allowed only when the parent object permits it for this child.
        commands.canEdit = getParentObject().canEditChild(this);
    }

    @Override
    public String getAttributeValue() {
        return getString(true);
    }

    @Override
    public String toString() {
        return "" + value;
    }

    /**
     * Builds the stored JSON form directly, using the "Float" type name and the same "value_" key
     * that toJSON writes.
     */
    public static JSONObject makeJsonValue(double value) {
        try {
            JSONObject json = new JSONObject();
            json.put("_type", "Float");
            json.put("value_", value);
            return json;
        } catch (JSONException ex) {
            throw new Error(ex);
        }
    }
}
