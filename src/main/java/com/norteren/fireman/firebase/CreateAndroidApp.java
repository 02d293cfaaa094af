/*
 * POSTs the caller's AndroidAppInfo as JSON to projects/{projectId}/androidApps and parses the
 * reply as an Operation rather than as an app. The Operation's name can be polled with
 * GetFirebaseOperationStatus. getResult is null until execute completes.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPost;

import java.io.IOException;

public class CreateAndroidApp extends ApiCallPost {
    private String projectId;
    private AndroidAppInfo app;

    private com.norteren.fireman.firebase.Operation result;

    public CreateAndroidApp(String projectId, AndroidAppInfo app) {
        this.projectId = projectId;
        this.app = app;
    }

    public com.norteren.fireman.firebase.Operation getResult() {
        return result;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    @Override
    protected Object getPostData() {
        // The caller's object is serialized directly, so every @Key field already set on it is
        // sent.
        return app;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(com.norteren.fireman.firebase.Operation.class);
    }

    class Url extends FirebaseApiUrl {

        Url() {
            super("projects/" + projectId + "/androidApps");
        }
    }
}
