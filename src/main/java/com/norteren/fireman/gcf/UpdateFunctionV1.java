/*
 * Sends a PATCH with the FunctionInfoV1 as body to update an existing v1 function. It keeps the
 * parsed LongOperation for getResult, which is null until onResponse runs.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPatch;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

public class UpdateFunctionV1 extends ApiCallPatch {
    private final String projectId;
    private final String location;
    private final FunctionInfoV1 function;
    private LongOperation result;

    public UpdateFunctionV1(String projectId, String location, FunctionInfoV1 function) {
        this.projectId = projectId;
        this.location = location;
        this.function = function;
    }

    @Override
    protected Object getPatchData() {
        return function;
    }

    public LongOperation getResult() {
        return result;
    }

    /**
     * The function id in the path is taken from function.entryPoint, so the update targets the
     * function whose id equals the entry point. Project p, location l and entry point f give
     * v1/projects/p/locations/l/functions/f.
     */
    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v1/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/functions/" +
                function.entryPoint);
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(LongOperation.class);
    }

}
