// Stand-in for Firebase Auth (not served here): a credential handed to
// FirebaseAuth.signInWithCredential; it only carries the provider and its tokens.
package com.google.firebase.auth;

/**
 * Firebase's AuthCredential is abstract and offers getProvider and getSignInMethod; this class has
 * neither, and FirebaseAuth reads its fields directly.
 */
public class AuthCredential {
    final String provider;
    final String idToken;
    final String accessToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        this.provider = provider;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
