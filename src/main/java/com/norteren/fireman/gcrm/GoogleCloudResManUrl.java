/*
 * Builds a GenericUrl by appending a path to the Resource Manager v1 base and passing the result
 * through Settings.address.
 */
package com.norteren.fireman.gcrm;

import com.google.api.client.http.GenericUrl;
import com.norteren.appbuilder2.Settings;

public class GoogleCloudResManUrl extends GenericUrl {
    public GoogleCloudResManUrl(String pathToParams) {
        super(Settings.address("https://cloudresourcemanager.googleapis.com/v1/" + pathToParams));
    }
}
