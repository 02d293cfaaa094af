/*
 * POSTs to the v2 generateUploadUrl method for one project and location and parses the reply into
 * Response. getResult returns that Response only after onResponse has run and null before then.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallPost;

import java.io.IOException;

public class GenerateUploadUrlV2 extends ApiCallPost {
    private final String projectId;
    private final String location;
    private Response result;

    public GenerateUploadUrlV2(String projectId, String location) {
        this.projectId = projectId;
        this.location = location;
    }

    @Override
    protected Object getPostData() {
        // The request carries no parameters, so an empty Object with no fields serves as the body.
        return new Object();
    }

    public Response getResult() {
        return result;
    }

    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v2/projects/" +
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
     * Besides the URL to upload to, the v2 reply carries a storageSource naming where the upload
     * lands, the same type a FunctionSource can hold.
     */
    public static class Response {
        @Key
        public FunctionStorageSource storageSource;

        @Key
        public String uploadUrl;
    }
}
