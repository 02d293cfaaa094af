/*
 * Holds release-build settings and builds their JSON form tagged App.Settings.ReleaseBuild. One
 * makeJsonValue writes a disableSignatureCheck flag and the other writes only the type tag.
 * initField takes that key itself, since the class declares no field for it.
 */
package com.norteren.appbuilder2.app_types.app.settings;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "Settings specific for the release mode.")
public class ReleaseBuild extends AppObject {

    static public JSONObject makeJsonValue(boolean disableSignatureCheck) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("_type", "App.Settings.ReleaseBuild");
            obj.put(
                "disableSignatureCheck",
                BooleanValue.makeJsonValue(disableSignatureCheck)
            );
            return obj;
        } catch (JSONException e) {
            // A JSONException is rethrown as an Error.
            throw new Error(e);
        }
    }

    static public JSONObject makeJsonValue() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("_type", "App.Settings.ReleaseBuild");
            return obj;
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    @AField(notField = true)
    private CommonNode debug;

    /**
     * Reports true for disableSignatureCheck and drops its value without storing it; every other
     * key is handed to super.initField.
     */
    @Override
    protected boolean initField(String key, Object value) {
        if (key.equals("disableSignatureCheck")) return true; else return super.initField(
            key,
            value
        );
    }
}
