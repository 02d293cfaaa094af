package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;

public class GoogleCloudFunctionsUrl extends GenericUrl {
    /**
     * endpoint must not start with a slash. Otherwise the path gets a double slash after the host.
     */
    public GoogleCloudFunctionsUrl(String endpoint){
        super("https://cloudfunctions.googleapis.com/" + endpoint);
    }
}
