/*
 * Lists the operations in one project and location through the v2 API. onResponse parses the reply
 * into ListOperationsResponse, and getResult unwraps its operations list.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.util.Key;
import com.norteren.fireman.api.ApiCallGet;
import com.norteren.fireman.api.LongOperation;

import java.io.IOException;
import java.util.List;

public class ListOperations extends ApiCallGet {
    private String projectId;
    private String location;
    private ListOperationsResponse result;

    public ListOperations(String projectId, String location) {
        this.projectId = projectId;
        this.location = location;
    }

    /**
     * Dereferences result, so call it only after onResponse; it returns null if the reply had no
     * operations key.
     */
    public List<LongOperation> getResult() {
        return result.operations;
    }

    class Url extends GoogleCloudFunctionsUrl {
        Url() {
            super("v2/projects/" +
                projectId +
                "/locations/" +
                location + 
                "/operations");
        }
    };

    public GenericUrl getUrl() {
        return new Url();
    }

    public void onResponse(HttpResponse response) throws IOException {
        this.result = response.parseAs(ListOperationsResponse.class);
    }

    /**
     * Wrapper matching the reply's top-level object; its list is package-private and is read
     * through getResult.
     */
    public static class ListOperationsResponse {
        @Key
        List<LongOperation> operations;
    }

}
