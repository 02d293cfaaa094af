/*
 * Holds a single int node value and moves it between plain objects, the stored JSON form under the
 * key "value_", and the editor. Editor changes go through setValue(Object), which packs the new
 * and old values under the key "value" into an UpdateNode that the app viewer executes. update
 * reads that same key, then notifies listeners and refreshes the card. The card text, toString and
 * the attribute value all render the number in decimal.
 */
package com.norteren.appbuilder2.app_types;

import android.util.Log;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(type = "Integer")
public class IntegerValue extends PrimitiveValue implements IntegerAttributeSource {

    /**
     * Starts at 0 and stays unchanged when initFromObject gets input it cannot convert.
     */
    private int value;

    @Override
    protected void initFromObject(Object object) {
        // Non-integer numbers are narrowed by intValue: 3.9 becomes 3, and a long beyond the int
        // range keeps only its low 32 bits.
        if (object instanceof Number) { // this also includes 'long' numbers
            value = ((Number)object).intValue();
        } else if (object instanceof String) {
            try {
                value = Integer.parseInt((String)object);
            } catch (Throwable th) {
                Log.i("IntegerValue", "Invalid integer string: " + object);
            }
        } else {
            Log.i("IntegerValue", "Invalid integer value: " + object);
        }
    }

    @Override
    protected void initFromJSON(JSONObject json) {
        super.initFromJSON(json);
        // optInt yields 0 when "value_" is missing or cannot be read as an int.
        value = json.optInt("value_");
        json.remove("value_");
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("value_", value);
        return json;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(int val) {
        value = val;
        // tell listeners
        nodeChanged(this);
    }

    @Override
    public void setValue(Object object) {
        // oldval starts equal to value and is replaced only by a parsed number, so an unparseable
        // string or any other type leaves them equal and nothing is executed; for example, value 5
        // and setValue("7") give new {"value":7} and old {"value":5}.
        var oldval = value;
        if (object instanceof Number)
            oldval = ((Number)object).intValue();

        else if (object instanceof String) {
            try {
                oldval = Integer.parseInt((String)object);
            } catch (Throwable th) {
                // ignore
            }
        }
        if (oldval != value) {
            var newjson = new JSONObject();
            var oldjson = new JSONObject();
            try {
                newjson.put("value", oldval);
                oldjson.put("value", value);
            } catch (JSONException e) {
            }
            var op = new UpdateNode(this, newjson, oldjson);
            getAppViewer().execute(op);
        }
    }

    /**
     * Change (mutate) the node according to the node updates.
     *
     * @param updates A JSON object with the properties to set (replace).
     * @throws JSONException
     */
    @Override
    public void update(JSONObject updates) throws JSONException {
        // The current value is kept when "value" is absent, so an update without that key still
        // notifies listeners and refreshes the card.
        value = updates.optInt("value", value);

        nodeChanged(this);
        updateCardValue();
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
    public void getAvailableCommands(AvailableCommands ac) {
        super.getAvailableCommands(ac);
        ac.canEdit = getParentObject().canEditChild(this);
    }

    public int getInt() {
        return value;
    }

    @Override
    public String toString() {
        return "" + value;
    }

    public static JSONObject makeJsonValue(int value) {
        try {
            JSONObject json = new JSONObject();
            json.put("_type", "Integer");
            json.put("value_", value);
            return json;
        } catch (JSONException e) {
            // will not happen
            throw new Error(e);
        }
    }

    /**
     * Stores longValue rather than intValue, so the JSON keeps numbers outside the int range; the
     * "value_" key matches what initFromJSON reads.
     */
    public static JSONObject makeJsonValue(Number value) {
        try {
            JSONObject json = new JSONObject();
            json.put("_type", "Integer");
            json.put("value_", value.longValue());
            return json;
        } catch (JSONException e) {
            // will not happen
            throw new Error(e);
        }
    }

    @Override
    public String getAttributeValue() {
        return ""+value;
    }
}
