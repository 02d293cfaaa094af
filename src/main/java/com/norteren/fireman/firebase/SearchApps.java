/*
 * GETs projects/{projectId}:searchApps and parses the apps array into FirebaseAppInfo entries.
 * Unlike ListAndroidApps' AndroidAppInfo, each entry carries a platform field. getAppList reads
 * result, so it throws before execute and returns null if apps is missing.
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

public class SearchApps extends ApiCallGet {
    private String projectId;
    private Result result;

    public SearchApps(String projectId) {
        this.projectId = projectId;
    }

    public List<FirebaseAppInfo> getAppList() {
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
            super("projects/"+projectId+":searchApps");
        }
    }

    public static class Result extends GenericJson {
        @Key
        ArrayList<FirebaseAppInfo> apps;
    }
}
