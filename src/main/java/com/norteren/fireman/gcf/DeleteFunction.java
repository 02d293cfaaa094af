/*
 * Sends a DELETE for an existing function and keeps the parsed LongOperation for getResult.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallDelete;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

public class DeleteFunction extends ApiCallDelete {
    private FunctionInfoV2 func;
    private LongOperation result;

    public DeleteFunction(FunctionInfoV2 func) {
        this.func = func;
    }

    public LongOperation getResult() {
        return result;
    }

    /**
     * Picks the API version from the function's environment: exactly "GEN_1" uses v1, and anything
     * else, including null, uses v2beta. The function's name is appended unchanged, so environment
     * GEN_1 with name n yields v1/n.
     */
    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super(("GEN_1".equals(func.environment) ? "v1/" : "v2beta/") +
                func.name);
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(LongOperation.class);
    }

}
