/*
 * Base URL for Cloud Functions calls: it prefixes the endpoint with the
 * cloudfunctions.googleapis.com host and passes the result through Settings.address before
 * GenericUrl parses it.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.norteren.appbuilder2.Settings;

public class GoogleCloudFunctionsUrl extends GenericUrl {
    public GoogleCloudFunctionsUrl(String endpoint){
        super(Settings.address("https://cloudfunctions.googleapis.com/" + endpoint));
    }
}
