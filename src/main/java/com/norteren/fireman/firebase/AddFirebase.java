/*
 * POSTs to projects/{projectId}:addFirebase with an RB instance as the body and parses the reply
 * as an Operation. The Operation's name can then be polled with GetFirebaseOperationStatus.
 * getResult stays null until execute has run onResponse.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.norteren.fireman.api.ApiCallPost;

import java.io.IOException;

public class AddFirebase extends ApiCallPost {
    private String projectId;

    private Operation result;

    public AddFirebase(String projectId) {
        this.projectId = projectId;
    }

    public Operation getResult() {
        return result;
    }

    @Override
    public GenericUrl getUrl() {
        return new Url();
    }

    protected Object getPostData() {
        return new RB();
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        result = response.parseAs(Operation.class);
    }

/*
Url: https://firebase.googleapis.com/v1beta1/{project=projects/*}:addFirebase
 */
    class Url extends FirebaseApiUrl {

        Url() {
            // The inner class reads the enclosing call's projectId, so "p1" gives
            // projects/p1:addFirebase.
            super("projects/" + projectId + ":addFirebase");
        }
    }
    class RB {
    }


}
