/*
 * Stores a linked project ID and account as a two-key JSON object. save writes it and load reads
 * it back, both at the path getProjectInfoFile derives from the app name. Errors in either
 * direction are only logged, so save reports nothing to its caller and load returns null.
 */
package com.norteren.appbuilder2.firebase;

import android.util.Log;

import com.norteren.appbuilder2.Apps;
import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Firebase project an app is linked to, and the Google account that chose it. It is kept in
 * the app's .system folder, which version control leaves out.
 */
public class FirebaseProjectInfo {
    private final String projectId;
    private final String account;

    public FirebaseProjectInfo(String projectId, String account) {
        this.projectId = projectId;
        this.account = account;
    }

    public static File getProjectInfoFile(String appName) {
        return new File(Apps.getAppFolder(appName), ".system/firebaseProject.json");
    }

    /**
     * Returns null when the app has no saved project or the file cannot be read.
     */
    public static FirebaseProjectInfo load(String appName) {
        File file = getProjectInfoFile(appName);
        // A missing file is the normal no-project case and returns null without logging.
        if (!file.isFile()) return null;
        try {
            JSONObject json = new JSONObject(IOUtils.readFileToString(file));
            // getString throws JSONException when either key is absent, which also ends in null.
            return new FirebaseProjectInfo(json.getString("projectId"), json.getString("account"));
        } catch (IOException | JSONException e) {
            Log.e("FirebaseProjectInfo", "load", e);
            return null;
        }
    }

    /**
     * Overwrites any earlier file with both values.
     */
    public void save(String appName) {
        try {
            JSONObject json = new JSONObject();
            json.put("projectId", projectId);
            json.put("account", account);
            IOUtils.writeStringToFile(getProjectInfoFile(appName), json.toString());
        } catch (IOException | JSONException e) {
            Log.e("FirebaseProjectInfo", "save", e);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAccount() {
        return account;
    }
}
