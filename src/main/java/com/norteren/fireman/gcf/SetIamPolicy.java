/*
 * Replaces the IAM policy of either a Cloud Run service or a v2 Cloud Function by POSTing a
 * Request that holds the Policy and an update mask. The run flag passed at construction decides
 * which host and path getUrl builds. The reply is parsed into the resulting Policy, which
 * getResult returns after onResponse and returns as null before.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallPost;

import java.io.IOException;

public class SetIamPolicy extends ApiCallPost {
    private String projectId;
    private String location;
    private String name;
    private boolean run;
    private Request request;
    private Policy result;

    public SetIamPolicy(
            String projectId, 
            String location, 
            String name,
            boolean run, 
            Request request) {
        this.projectId = projectId;
        this.location = location;
        this.name = name;
        this.run = run;
        this.request = request;
    }

    @Override
    protected Object getPostData() {
        return request;
    }

    public Policy getResult() {
        return result;
    }

    /**
     * Used when run is true: for project p, location l and name s this addresses
     * run.googleapis.com v1/projects/p/locations/l/services/s:setIamPolicy.
     */
    class RunUrl extends GoogleRunUrl {
        RunUrl() {
            super("v1/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/services/" + 
                name +
                ":setIamPolicy");
        }
    };

    /**
     * Used when run is false: the same path shape under cloudfunctions.googleapis.com v2, with
     * functions in place of services.
     */
    class FuncUrl extends GoogleCloudFunctionsUrl {
        FuncUrl() {
            super("v2/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/functions/" + 
                name +
                ":setIamPolicy");
        }
    };

    public GenericUrl getUrl() {
        if (run)
            return new RunUrl();
        return new FuncUrl();
    }

    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(Policy.class);
    }

    /**
     * Request body: the policy to set, plus updateMask naming which policy fields to change.
     */
    public static class Request {
        @Key
        public Policy policy;

        @Key
        public String updateMask;
    }

}
