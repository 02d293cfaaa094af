/*
 * A script whose code is read from an asset file chosen through a pick dialog. A pick becomes an
 * UpdateNode op carrying the new and current file names. update applies it by replacing the file
 * field and refreshing the card. getCode yields empty text for an unset, missing or unreadable
 * file, and validate reports the first two cases before compiling.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "Execute JavaScript code that is stored in an asset file.")
public class ScriptFile extends Script {

    @AField(detail="Asset file that contains the script.",
            valueField = true, doNotDisplay = true, mustHave = true,
            pick="assetFile")
    private AssetFile file;

    @Override
    public String getCardValue() {
        return file.getName();
    }

    @Override
    public void onSelectDialogResult(String requestId,
            String value, Bundle extra) {
        if (requestId.equals("pickValue")) {
            setFile(value);
        }
    }

    private void setFile(String value) {
        JSONObject oldData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // Both names are stored under value: the new one in data, the current one in oldData.
            data.put("value", value);
            oldData.put("value", file.getName());
        }
        catch (JSONException ignored) {}
        UpdateNode un = new UpdateNode(this, data, oldData);
        getAppViewer().execute(un);
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        // A missing value gives an empty name, and so an unset file.
        String value = data.optString("value", "");
        AssetFile af = new AssetFile();
        af.init(value);
        setField("file", af);
        updateCardValue();
    }

    @Override
    protected String getCode() {
        if (file.isEmpty() || !file.exists()) return "";
        try {
            byte[] bytes = file.read();
            // Decoded with the platform default charset.
            return new String(bytes);
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    public void validate() {
        if (file.isEmpty()) {
            setInvalidStatus(true, "File is not set");
            return;
        }
        if (!file.exists()) {
            setInvalidStatus(true, "File does not exist");
            return;
        }

        super.validate();
    }
}
