/*
 * Lists the v2beta functions of one project with a GET and parses the reply into
 * ListFunctionsResult. getList on that result returns the FunctionInfoV2 entries, and getResult
 * stays null until onResponse has run.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallGet;

import java.io.IOException;
import java.util.ArrayList;

public class ListFunctions extends ApiCallGet {
    private String projectId;
    private ListFunctionsResult result;

    public ListFunctions(String projectId) {
        this.projectId = projectId;
    }

    public ListFunctionsResult getResult() {
        return result;
    }

    /**
     * The location segment is "-", the Google API wildcard for all locations, so functions in any
     * location are included.
     */
    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v2beta/projects/" +
                projectId +
                "/locations/-/functions");
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(ListFunctionsResult.class);
    }

    public static class ListFunctionsResult extends GenericJson {
        @Key
        ArrayList<FunctionInfoV2> functions;
    
        /**
         * Returns null when the reply has no functions key.
         */
        public ArrayList<FunctionInfoV2> getList() {
            return functions;
        }
    }
}
