/*
 * Holds the debug-build settings of an app: whether assets go into the APK and whether the release
 * keystore is used. The getters read the BooleanValue fields and treat a missing field as false.
 * validate extends the base check by flagging useReleaseKeystore when the owning RealApp lacks a
 * keystore or a saved password.
 */
package com.norteren.appbuilder2.app_types.app.settings;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.RealApp;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "Settings specific for the debug mode.")
public class DebugBuild extends AppObject {

    /**
     * Builds a JSON object with the _type tag and the includeAssets flag wrapped by
     * BooleanValue.makeJsonValue. useReleaseKeystore is not written, so only these two keys
     * appear.
     */
    static public JSONObject makeJsonValue(
        boolean includeAssets
    ) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("_type", "App.Settings.DebugBuild");
            obj.put("includeAssets", BooleanValue.makeJsonValue(includeAssets));
            return obj;
        } catch (JSONException e) {
            // A JSONException becomes an Error, so callers handle no checked exception.
            throw new Error(e);
        }
    }

    @AField(
            ct = true,
            detail = "Include the asset files in the APK. By default, assets are not included in the APK in debug builds. Instead, the app retrieves assets from App Builder at run time. This is convenient for debugging, as your app does not need to be reinstalled every time you edit the assets, but if a WebView in your app needs to access the assets using file:///android_asset URLs, the assets have to be included in the APK.",
            types = "boolean",
            init = "true")
    private BooleanValue includeAssets;

    /**
     * A null field reads as false, even though the annotation gives true as the initial value.
     */
    public boolean getIncludeAssets() {
        if (includeAssets == null) return false;
        return includeAssets.getBoolean();
    }

    /**
     * Wraps the value in a new BooleanValue node tied to this object's owner and stores it under
     * the includeAssets key.
     */
    public void setIncludeAssets(boolean value) {
        setField(
            "includeAssets",
            CommonNode.create(BooleanValue.class, value, getOwner())
        );
    }

    @AField(
            detail = "Use the release keystore for debug builds. For this to work, your app must have a release keystore, and the password must be saved. By default, the debug keystore is used for debug builds.",
            init = "true")
    private BooleanValue useReleaseKeystore;

    @Override
    public void validate() {
        super.validate();
        // Only a flag set to true is checked; a false or missing flag is never marked invalid.
        if (useReleaseKeystore != null && useReleaseKeystore.getBoolean()) {
            NodeOwner owner = getOwner();
            if (owner instanceof RealApp) {
                RealApp app = (RealApp) owner;
                // A keystore without a saved password gets one message and a missing keystore
                // another. Both mark the flag field rather than this object.
                if (app.hasKeystore()) {
                    if (!app.hasKeystorePassword()) {
                        useReleaseKeystore.setInvalidStatus(
                            true,
                            "Keystore password is not saved."
                        );
                    }
                } else {
                    useReleaseKeystore.setInvalidStatus(
                        true,
                        "Missing release keystore"
                    );
                }
            }
        }
    }

    public boolean getUseReleaseKeystore() {
        return useReleaseKeystore != null && useReleaseKeystore.getBoolean();
    }

    @AField(notField = true)
    private CommonNode debug;
}
