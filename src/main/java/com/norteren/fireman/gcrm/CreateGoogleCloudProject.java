/*
 * Posts a new Cloud Resource Manager project, built from an id and a display name, to the projects
 * collection and keeps the parsed long-running operation from the reply. getUrl supplies the
 * endpoint, getPostData supplies the body, and onResponse stores the parsed reply; getResult
 * returns null until onResponse has run.
 */
package com.norteren.fireman.gcrm;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallPost;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

public class CreateGoogleCloudProject extends ApiCallPost {
    private LongOperation result;

    public static class NewProject {
        @Key String projectId;
        @Key String name;
    }

    private NewProject project = new NewProject();


    public CreateGoogleCloudProject(String id, String name) {
        super();
        this.project.projectId = id;
        this.project.name = name;
    }


    public LongOperation getResult() {
        return result;
    }


    @Override
    protected Object getPostData() {
        return project;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    class Url extends GoogleCloudResManUrl {
        Url() {
            // Resolves to the v1 base plus "projects", the collection that a new project is posted
            // to.
            super("projects");
        }
    }


    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(LongOperation.class);
    }
}
