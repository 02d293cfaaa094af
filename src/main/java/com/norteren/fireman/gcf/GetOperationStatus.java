/*
 * Polls one long-running operation with a GET: ver selects the API version prefix and name gives
 * the operation path, so ver v2 with name n requests v2/n. onResponse stores the parsed
 * LongOperation for done and getResult.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallGet;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;

public class GetOperationStatus extends ApiCallGet {
    private LongOperation result;
    private String name;
    private String ver;

    public GetOperationStatus(String name, String ver) {
        this.name = name;
        this.ver = ver;
    }

    /**
     * Reads the last parsed operation, so call it only after onResponse; before that result is
     * null and this throws NullPointerException.
     */
    public boolean done() {
        return result.done;
    }

    public LongOperation getResult() {
        return result;
    }

    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super(ver + "/" + name);
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(LongOperation.class);
    }

}
