package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPatch;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

/**
 * Sends a PATCH with the FunctionInfoV2 as body to update an existing v2 function. It keeps the
 * parsed LongOperation for getResult, which stays null until onResponse runs.
 */
public class UpdateFunctionV2 extends ApiCallPatch {
    private final String projectId;
    private final String location;
    private final FunctionInfoV2 function;
    private LongOperation result;

    public UpdateFunctionV2(String projectId, String location, FunctionInfoV2 function) {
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
     * The path's function id is read from buildConfig.entryPoint, so buildConfig must be non-null
     * or building the URL throws. Project p, location l and entry point f give
     * v2/projects/p/locations/l/functions/f.
     */
    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v2/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/functions/" +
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
