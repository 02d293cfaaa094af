package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;

public class GoogleRunUrl extends GenericUrl {
    /**
     * Cloud Run base URL, with the same no-leading-slash rule as GoogleCloudFunctionsUrl.
     */
    public GoogleRunUrl(String endpoint){
        super("https://run.googleapis.com/" + endpoint);
    }
}
