/*
 * Builds the request a deployment helper runs to deploy Firebase functions for one project. The
 * constructor turns the include and exclude names into a single --only target string once. getJson
 * later wraps that string, the project id and an access token into a JSON object and caches it
 * after the first successful call. getFolder points the helper at the app's Firebase folder, and
 * the result and error callbacks do nothing.
 */
package com.norteren.appbuilder2.firebase;

import com.norteren.fireman.TokenManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deploys an app's Cloud Functions through the helper, like HostingDeploymentOperation does for
 * hosting. Only the included functions that are not excluded are deployed; with nothing included
 * every function is. The JSON, with the access token, is built on the service's thread, and a
 * failure there reaches onError.
 */
public class FunctionsDeploymentOperation extends DeploymentOperation {

    private final String projectId;
    private final File appFolder;
    /**
     * The --only value: "functions" when nothing was included, a comma-joined list such as
     * "functions:a,functions:b" otherwise, or null when every included name was also excluded.
     */
    private final String only;
    /**
     * Cached by getJson so the access token is requested only once per operation; this field is
     * not synchronized.
     */
    private String json;

    public FunctionsDeploymentOperation(String projectId, File appFolder,
                                        Iterable<String> include, Iterable<String> exclude) {
        this.projectId = projectId;
        this.appFolder = appFolder;
        // Exclusions go into a set first, so each included name is checked in constant time
        // whatever the order of the two lists.
        Set<String> excluded = new HashSet<>();
        for (String name : exclude) excluded.add(name);
        StringBuilder targets = new StringBuilder();
        boolean anyIncluded = false;
        for (String name : include) {
            anyIncluded = true;
            // anyIncluded is set before this check, so an include list made only of excluded names
            // still counts as a selection and ends as null rather than "functions".
            if (excluded.contains(name)) continue;
            if (targets.length() != 0) targets.append(',');
            targets.append("functions:").append(name);
        }
        // Worked cases: include [a, b] with exclude [b] gives "functions:a"; include [b] with
        // exclude [b] gives null; an empty include gives "functions", whatever is excluded.
        only = !anyIncluded ? "functions" : targets.length() == 0 ? null : targets.toString();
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

    @Override
    public File getFolder() {
        return FirebaseManager.getFirebaseFolder(appFolder);
    }

    @Override
    public String getJson() {
        // An empty selection is refused here rather than turned into a deploy of every function.
        if (only == null) throw new Error("No functions to deploy");
        if (json == null) {
            JSONArray deployCommand = new JSONArray();
            deployCommand.put("deploy");
            deployCommand.put("--only");
            deployCommand.put(only);
            JSONArray commands = new JSONArray();
            commands.put(deployCommand);
            JSONObject object = new JSONObject();
            try {
                object.put("project", projectId);
                object.put("token", TokenManager.getInstance().getAccessToken());
                object.put("commands", commands);
            } catch (JSONException | IOException e) {
                throw new Error(e);
            }
            // Stored only after every put succeeded, so a failed attempt leaves json null and the
            // next call builds the request again.
            json = object.toString();
        }
        return json;
    }
}
