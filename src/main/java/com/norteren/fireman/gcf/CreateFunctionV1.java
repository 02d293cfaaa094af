/*
 * Sends a POST that creates a function through the Cloud Functions v1 API under one project and
 * location, with the given FunctionInfoV1 as the request body. getUrl builds the collection
 * address, getPostData supplies the body, and onResponse parses the reply into a LongOperation.
 * getResult returns that operation and stays null until a response has been parsed.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPost;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

public class CreateFunctionV1 extends ApiCallPost {
    private final String projectId;
    private final String location;
    private final FunctionInfoV1 function;
    private LongOperation result;

    public CreateFunctionV1(String projectId, String location, FunctionInfoV1 function) {
        this.projectId = projectId;
        this.location = location;
        this.function = function;
    }

    @Override
    protected Object getPostData() {
        return function;
    }

    public LongOperation getResult() {
        return result;
    }

    /**
     * A non-static inner class, so it can read the outer projectId and location when constructed.
     * For project p and location l the endpoint is v1/projects/p/locations/l/functions.
     */
    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v1/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/functions");
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(LongOperation.class);
    }

}
