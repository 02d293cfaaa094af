// Stand-in for Firebase Auth (not served here): one process-wide sign-in state kept in memory.
// Google credentials are read from the stand-in sign-in screen's unsigned id token
// (base64url of a JSON object with "sub" and "email"); the user's uid is the token's "sub".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

public class FirebaseAuth {
    private static final String FIREBASE_PROVIDER_ID = "firebase";
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int UID_LENGTH = 28;
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /** Keeps an anonymous user who is already signed in; otherwise makes a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(newUid(), null, true,
                    Collections.singletonList(FIREBASE_PROVIDER_ID));
        }
        return result(currentUser);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!GoogleAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            return Tasks.forException(
                    new FirebaseException("Unsupported provider: " + credential.provider));
        }
        String uid;
        String email;
        try {
            // A real Google id token is a three-part dotted JWT, which this decoder rejects as
            // unreadable. This stub expects only the bare payload and checks no signature, while
            // Firebase Auth verifies the token with its server.
            byte[] bytes = Base64.getUrlDecoder().decode(credential.idToken);
            JSONObject claims = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            uid = claims.optString("sub");
            email = claims.optString("email");
        } catch (IllegalArgumentException | NullPointerException | JSONException e) {
            return Tasks.forException(new FirebaseException("Unreadable Google id token", e));
        }
        if (uid.isEmpty() || email.isEmpty()) {
            return Tasks.forException(
                    new FirebaseException("Google id token lacks sub or email"));
        }
        // Firebase Auth gives a Google user its own uid, distinct from the Google "sub"; here the
        // sub itself becomes the uid.
        currentUser = new FirebaseUser(uid, email, false,
                Arrays.asList(FIREBASE_PROVIDER_ID, GoogleAuthProvider.PROVIDER_ID));
        return result(currentUser);
    }

    private String newUid() {
        StringBuilder uid = new StringBuilder(UID_LENGTH);
        for (int i = 0; i < UID_LENGTH; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }

    private static Task<AuthResult> result(FirebaseUser user) {
        AuthResult authResult = () -> user;
        return Tasks.forResult(authResult);
    }
}
