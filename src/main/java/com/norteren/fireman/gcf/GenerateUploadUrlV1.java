/*
 * POSTs to the v1 generateUploadUrl method for one project and location and parses the reply into
 * Response. getResult exposes that Response after onResponse has run and returns null before then.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallPost;

import java.io.IOException;

public class GenerateUploadUrlV1 extends ApiCallPost {
    private final String projectId;
    private final String location;
    private Response result;

    public GenerateUploadUrlV1(String projectId, String location) {
        this.projectId = projectId;
        this.location = location;
    }

    @Override
    protected Object getPostData() {
        // The call takes no parameters in its body, so an empty Object with no fields is sent.
        return new Object();
    }

    public Response getResult() {
        return result;
    }

    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v1/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/functions:generateUploadUrl");
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(Response.class);
    }

    /**
     * Only uploadUrl is mapped; other keys in the reply are dropped because this class is not a
     * GenericJson.
     */
    public static class Response {
        @Key
        public String uploadUrl;
    }
}
