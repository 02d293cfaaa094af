/*
 * GETs projects/{projectId}/androidApps/{appId}/config and keeps the parsed Result, whose
 * configFileContents holds the file as Base64 text. getConfig turns that text back into raw bytes.
 * result is set only in onResponse, so getConfig must follow a completed execute.
 */
package com.norteren.fireman.firebase;

import android.util.Base64;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallGet;

import java.io.IOException;

public class GetAndroidAppConfig extends ApiCallGet {
    private String projectId;
    private String appId;
    private Result result;

    /**
     * Static nested so the parser can create it without an enclosing instance. Extending
     * GenericJson keeps any extra response keys beside the two mapped fields.
     */
    public static class Result extends GenericJson {
        @Key
        String configFileContents;

        @Key
        String configFileName;
    }

    public GetAndroidAppConfig(String projectId, String appId) {
        this.projectId = projectId;
        this.appId = appId;
    }

    // return the Base64-decoded bytes of the config file
    public byte[] getConfig() {
        // If configFileContents is absent from the response, it stays null and decode receives
        // null.
        return Base64.decode(result.configFileContents, Base64.DEFAULT);
    }

    @Override
    public GenericUrl getUrl() {
        return new GetProjectUrl();
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(Result.class);
    }

    class GetProjectUrl extends FirebaseApiUrl {

        GetProjectUrl() {
            super("projects/"+projectId+"/androidApps/"+appId+"/config");
        }
    }
}
