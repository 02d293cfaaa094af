/*
 * GETs the projects collection at the v1beta1 root and parses its results array into Project
 * objects, which getProjectList returns. Only the single response from execute is read. result
 * stays null until execute, and the list is null if the reply lacks results.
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

public class ListProjects extends ApiCallGet {
    private ListProjectResult result;

    public List<Project> getProjectList() {
        return result.results;
    }

    @Override
    public GenericUrl getUrl() {
        return new ListProjectsUrl();
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(ListProjectResult.class);
    }

    class ListProjectsUrl extends FirebaseApiUrl {

        ListProjectsUrl() {
            super("projects");
        }
    }

    /**
     * Static nested so parseAs can create it without an enclosing ListProjects.
     */
    public static class ListProjectResult extends GenericJson {
        @Key
        ArrayList<Project> results;
    }
}
