/*
 * GETs projects/{projectId} and parses the body into a Project, which getProject returns. result
 * is null until execute completes.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallGet;

import java.io.IOException;
import java.util.ArrayList;

public class GetProject extends ApiCallGet {
    private String projectId;
    private Project result;

    public GetProject(String projectId) {
        this.projectId = projectId;
    }

    public Project getProject() {
        return result;
    }

    @Override
    public GenericUrl getUrl() {
        return new GetProjectUrl();
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        // parseAs maps the top-level object onto Project's @Key fields, and keys with no field
        // stay in its GenericJson map.
        result = response.parseAs(Project.class);
    }

    class GetProjectUrl extends FirebaseApiUrl {

        GetProjectUrl() {
            super("projects/"+projectId);
        }
    }

    /**
     * Nested model for an object holding a results array of projects, the same shape ListProjects
     * parses.
     */
    public static class ListProjectResult extends GenericJson {
        @Key
        ArrayList<Project> results;
    }
}
