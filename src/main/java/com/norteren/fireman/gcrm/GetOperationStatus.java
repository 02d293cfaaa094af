/*
 * Polls one long-running operation by its name. The URL is the Resource Manager base plus that
 * name, and onResponse stores the parsed Operation that done reads.
 */
package com.norteren.fireman.gcrm;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallGet;

import java.io.IOException;

public class GetOperationStatus extends ApiCallGet {
    private String name;
    private Operation result;

    public GetOperationStatus(String name) {
        super();
        this.name = name;
    }

    /**
     * Throws NullPointerException if called before onResponse has stored a reply.
     */
    public boolean done() {
        return result.done;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    class Url extends GoogleCloudResManUrl {
        Url() {
            super(name);
        }
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(Operation.class);
    }

}
