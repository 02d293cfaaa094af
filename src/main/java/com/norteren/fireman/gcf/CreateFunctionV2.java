/*
 * Sends a POST that creates a function through the Cloud Functions v2 API, with the FunctionInfoV2
 * as the body. The reply is parsed into a LongOperation kept for getResult, which stays null until
 * onResponse runs.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPost;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

public class CreateFunctionV2 extends ApiCallPost {
    private final String projectId;
    private final String location;
    private final FunctionInfoV2 function;
    private LongOperation result;

    public CreateFunctionV2(String projectId, String location, FunctionInfoV2 function) {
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
     * The function id comes from buildConfig.entryPoint and travels as the functionId query
     * parameter, so buildConfig must be non-null or building the URL throws. For project p,
     * location l and entry point f the endpoint is
     * v2/projects/p/locations/l/functions?functionId=f.
     */
    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v2/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/functions?functionId=" +
                function.buildConfig.entryPoint);
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(LongOperation.class);
    }

}
