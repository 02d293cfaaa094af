/*
 * Sends the caller's AndroidAppInfo through ApiCallPatch to
 * projects/{projectId}/androidApps/{appId}, taking the app id from that same object. The updated
 * app from the reply is parsed back into a new AndroidAppInfo. getResult is null until execute
 * completes.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPatch;

import java.io.IOException;

public class UpdateAndroidApp extends ApiCallPatch {
    private String projectId;
    private AndroidAppInfo app;

    private AndroidAppInfo result;

    public UpdateAndroidApp(String projectId, AndroidAppInfo app) {
        this.projectId = projectId;
        this.app = app;
    }

    public AndroidAppInfo getResult() {
        return result;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    @Override
    protected Object getPatchData() {
        return app;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(AndroidAppInfo.class);
    }

    class Url extends FirebaseApiUrl {

        Url() {
            // app.appId must be set: string concatenation turns a null id into the literal text
            // null in the path.
            super("projects/" + projectId + "/androidApps/" + app.appId);
        }
    }
}
