/*
 * GETs projects/{projectId}/androidApps and parses the apps array into AndroidAppInfo objects
 * through the nested Result. getAppList returns that list. It throws before execute, and it
 * returns null if the response has no apps key.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallGet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListAndroidApps extends ApiCallGet {
    private String projectId;
    private Result result;

    public ListAndroidApps(String projectId) {
        this.projectId = projectId;
    }

    public List<AndroidAppInfo> getAppList() {
        // Returns the parser's own list, so changes by the caller alter this call's stored result.
        return result.apps;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(Result.class);
    }

    class Url extends FirebaseApiUrl {

        Url() {
            super("projects/"+projectId+"/androidApps");
        }
    }

    /**
     * Static nested so the parser can create it without an enclosing ListAndroidApps instance.
     */
    public static class Result extends GenericJson {
        @Key
        ArrayList<AndroidAppInfo> apps;
    }
}
