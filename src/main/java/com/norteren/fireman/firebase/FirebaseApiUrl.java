package com.norteren.fireman.firebase;

import com.google.api.client.http.GenericUrl;

public class FirebaseApiUrl extends GenericUrl {
    public FirebaseApiUrl(String relativePart) {
        super("https://firebase.googleapis.com/v1beta1/" + relativePart);
    }
}
