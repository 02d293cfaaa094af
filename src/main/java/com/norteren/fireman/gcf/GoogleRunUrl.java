/*
 * Same as GoogleCloudFunctionsUrl but for the run.googleapis.com host; SetIamPolicy uses it for
 * services.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.http.GenericUrl;
import com.norteren.appbuilder2.Settings;

public class GoogleRunUrl extends GenericUrl {
    public GoogleRunUrl(String endpoint){
        super(Settings.address("https://run.googleapis.com/" + endpoint));
    }
}
