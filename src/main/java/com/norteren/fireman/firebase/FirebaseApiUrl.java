/*
 * Builds Firebase management URLs by prefixing a relative path with the v1beta1 endpoint, then
 * passing the result through Settings.address.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;
import com.norteren.appbuilder2.Settings;

public class FirebaseApiUrl extends GenericUrl {
    public FirebaseApiUrl(String relativePart) {
        super(Settings.address("https://firebase.googleapis.com/v1beta1/" + relativePart));
    }
}
