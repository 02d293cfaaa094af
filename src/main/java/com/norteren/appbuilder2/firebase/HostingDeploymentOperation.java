/*
 * Describes a hosting-only deploy as a JSON request built once in the constructor. The request
 * holds the project ID, a freshly fetched access token and one command,
 * ["deploy","--only","hosting"]. The getters hand that JSON, the project and a folder derived from
 * the app folder to the DeploymentOperation base, and the result and error callbacks do nothing.
 */
package com.norteren.appbuilder2.firebase;

import com.norteren.fireman.TokenManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostingDeploymentOperation extends DeploymentOperation {

    private String json;
    private String projectId;
    private File appFolder;

    /**
     * The token is read once here, so the stored JSON keeps it for the object's lifetime; a
     * failure to fetch the token or build the JSON is raised as an Error.
     */
    public HostingDeploymentOperation(String projectId, File appFolder) {
        this.projectId = projectId;
        this.appFolder = appFolder;
        JSONArray commands = new JSONArray();
        JSONArray deployCommand = new JSONArray();
        deployCommand.put("deploy");
        deployCommand.put("--only");
        deployCommand.put("hosting");
        commands.put(deployCommand);

        JSONObject object = new JSONObject();
        try {
            object.put("project", projectId);
            object.put("token", TokenManager.getInstance().getAccessToken());
            object.put("commands", commands);
        } catch (JSONException | IOException e) {
            throw new Error(e);
        }
        json = object.toString();
    }

    @Override
    public void onError(Throwable error) {
        // nothing to do in this implementation
    }

    @Override
    public void onResult(String result) {
        // nothing to do in this implementation
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    /**
     * Returns the folder FirebaseManager derives from the app folder, not the app folder itself.
     */
    @Override
    public File getFolder() {
        return FirebaseManager.getFirebaseFolder(appFolder);
    }

    @Override
    public String getJson() {
        return json;
    }
}
