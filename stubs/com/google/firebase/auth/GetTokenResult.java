// Stand-in for Firebase Auth (not served here): holds an id token made by FirebaseUser.getIdToken.
package com.google.firebase.auth;

/**
 * Firebase's GetTokenResult also gives the claims and expiry; this stub holds only the token
 * string.
 */
public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
