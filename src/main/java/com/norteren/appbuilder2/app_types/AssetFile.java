/*
 * Refers to a file in the app's assets folder by a relative path kept as a plain string. The path
 * is set from a String or from a File's name, read from JSON under "path_" or the legacy "path",
 * and always written back under "path_". File access resolves against the owner's app folder and
 * only works when the owner is a RealApp.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.RealApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "A file stored in the 'assets' folder of the app.")
public class AssetFile extends AppObject {
    public static final String KEY_PATH = "path_";
    public static final String LEGACY_KEY_PATH = "path";
    /**
     * An empty path means no file is selected.
     */
    private String path = "";

    @Override
    protected void initFromObject(Object initObject) {
        if (initObject instanceof String)
            path = (String)initObject;
        else if (initObject instanceof File)
            path = ((File)initObject).getName();
    }

    @Override
    protected boolean initField(String name, Object value) {
        if (name.equals(KEY_PATH)) {
            path = value.toString();
            return true;
        } else if (name.equals(LEGACY_KEY_PATH) && value instanceof String) {
            path = value.toString();
            return true;
        } else {
            return super.initField(name, value);
        }
    }

    public String getName() {
        return path;
    }

    public boolean isEmpty() {
        return path.length() == 0;
    }

    public File getFile() {
        NodeOwner owner = getOwner();
        if (isEmpty() || !(owner instanceof RealApp)) return null;
        RealApp ra = (RealApp)owner;
        return new File(ra.getAppFolder(), "assets/" + path);
    }

    public boolean exists() {
        NodeOwner owner = getOwner();
        // With no path or no RealApp owner, the file is reported as existing.
        if (isEmpty() || !(owner instanceof RealApp)) return true;
        RealApp ra = (RealApp)owner;
        return (new File(ra.getAppFolder(), "assets/" + path)).exists();
    }

    public byte[] read() throws IOException {
        File f = getFile();
        // getFile gives null for an empty path or an owner that is not a RealApp.
        if (f == null) throw new FileNotFoundException("--");
        return IOUtils.readStream(new FileInputStream(f));
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        // Always written under the current key, so a file loaded with the legacy key is saved in
        // the new form.
        json.put(KEY_PATH, path);
        return json;
    }

    public void doPick(CommonNode pane) {
        Bundle info = new Bundle();
        info.putString("title", "Select Asset File");
        info.putString("what", "pick");
        info.putString("pickName", "assetFile");
        // Opens a selection dialog on pane, titled for asset files, with "pickValue" as the
        // target.
        getAppViewer().openSelectDialog(pane, "pickValue", info);
    }
}
