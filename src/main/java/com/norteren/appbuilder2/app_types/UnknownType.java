/*
 * Stands in for a node whose type was not recognised. It keeps the raw value it was given so that
 * serialising writes that value back, and it always fails validation.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "")
public class UnknownType extends CommonNode {

    private Object value;

    @Override
    public void init(Object obj) {
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            if ("UnknownType".equals(json.optString("_type")))
                value = json.opt("value");
            else
                value = json;
        }
        value = obj;
        super.init(null);
    }

    /**
     * A JSONObject value is returned as the same object, so the input round-trips exactly. Any
     * other value is added under "value" to the JSON built by super.
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        } else {
            JSONObject json = super.toJSON();
            json.put("value", value);
            return json;
        }
    }

    /**
     * Marks the node invalid unconditionally, whatever value it holds.
     */
    @Override
    public void validate() {
        setInvalidStatus(true, "Unknown type");
    }
}
