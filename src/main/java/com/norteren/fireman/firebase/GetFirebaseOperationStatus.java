/*
 * Fetches one long-running operation by its name, which comes from an Operation returned by
 * AddFirebase or CreateAndroidApp. The response is parsed as an Operation, and done() reports its
 * flag.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallGet;

import java.io.IOException;

public class GetFirebaseOperationStatus extends ApiCallGet {
    private String opName;
    private Operation result;

    public GetFirebaseOperationStatus(String opName) {
        this.opName = opName;
    }

    /**
     * Reads result, so it is valid only after execute. A missing done key reads as false because
     * Operation.done is a primitive.
     */
    public boolean done() {
        return result.done;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(Operation.class);
    }

    // the operation name is resolved against the Firebase management API base URL
    class Url extends FirebaseApiUrl {

        Url() {
            super(opName);
        }
    }

}
