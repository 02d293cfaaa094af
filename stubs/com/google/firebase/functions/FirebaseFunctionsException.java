// Stand-in for the Cloud Functions for Firebase client (not served here): the error a callable function reports.
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * Carries only a message; Firebase's class also reports getCode and getDetails.
 */
public class FirebaseFunctionsException extends FirebaseException {
    public FirebaseFunctionsException(String message) {
        super(message);
    }
}
