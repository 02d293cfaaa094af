/*
 * Static helpers around the current Firebase Auth user and Google Sign-In. signIn launches the
 * Google account picker for a result. The caller hands that result to onActivityResult, which
 * exchanges the account's ID token for a Firebase credential. On success the device subscribes to
 * a messaging topic named after the user id. signOut unsubscribes from that topic and then
 * switches to an anonymous Firebase user. getId and getEmail report any current user, including an
 * anonymous one, while getUserId and getUserEmail return null for anonymous users.
 */
package com.norteren.appbuilder2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;

import java.util.List;

public class GoogleUser {
    public static String getId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public static String getEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? null : user.getEmail();
    }

    /**
     * True only for a non-anonymous user with a Google provider entry among its linked providers;
     * an account linked only by other providers gives false.
     */
    public static boolean isSignedIn() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.isAnonymous())
            return false;
        List<? extends UserInfo> providerData = user.getProviderData();
        synchronized (providerData) {
            for (UserInfo userInfo : providerData) {
                if (GoogleAuthProvider.PROVIDER_ID.equals(userInfo.getProviderId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getUserId() {
        FirebaseUser fu = FirebaseAuth.getInstance().getCurrentUser();
        return fu == null || fu.isAnonymous() ? null : fu.getUid();
    }

    public static String getUserEmail() {
        FirebaseUser fu = FirebaseAuth.getInstance().getCurrentUser();
        return fu == null || fu.isAnonymous() ? null : fu.getEmail();
    }

    public static void signOut(Context context) {
        Log.i(TAG, "before signOut uid=" + getId());
        // The uid is read before Firebase sign-out, since afterwards there is no current user to
        // name the topic.
        String uid = getId();
        if (uid != null)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(uid);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signOut();
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        // Signing in anonymously right after sign-out leaves the app with a current user, so getId
        // keeps returning a uid, but isSignedIn is false.
        firebaseAuth.signInAnonymously();
        Stats.reportSignOut();
    }

    /**
     * Does nothing when a Google user is already signed in. The result arrives in the activity's
     * onActivityResult under requestCode and must be passed to onActivityResult here. Any failure
     * while building or launching the picker is only logged.
     */
    public static void signIn(Activity activity, int requestCode) {
        if (!isSignedIn()) {
            Log.i(TAG, "before signIn uid=" + getId());
            try {
                GoogleSignInOptions googleSignInOptions =
                        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(activity.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, googleSignInOptions);
                Intent signInIntent = googleSignInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, requestCode);
            } catch (Throwable t) {
                Log.e("SignIn", "error", t);
            }
        }
    }

    private static final String TAG = "GoogleUser";

    private GoogleUser() {}

    /**
     * A cancelled or failed Google sign-in only logs a warning and never calls the listener. Only
     * a successful account continues to the Firebase credential exchange.
     */
    public static void onActivityResult(Activity activity, Intent data, Listener listener) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
            firebaseAuthWithGoogle(activity, account.getIdToken(), listener);
        } catch (ApiException e) {
            Log.w(TAG, "Google sign in failed", e);
        }
    }

    private static void firebaseAuthWithGoogle(Activity activity, String idToken, Listener listener) {
        // The Google ID token alone forms the credential; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // The topic name is the new user's uid, matching the unsubscribe in
                            // signOut.
                            FirebaseMessaging.getInstance().subscribeToTopic(getId());
                            Stats.reportGoogleSignIn();
                            Log.d(TAG, "signInWithCredential:success");
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }
                        // The listener runs after both success and failure of the Firebase
                        // sign-in, so it must check the sign-in state itself. The callback is tied
                        // to the activity's lifecycle through addOnCompleteListener(activity, …).
                        if (listener != null)
                            listener.onSignedIn();
                    }
                });
    }


    public interface Listener {
        void onSignedIn();
    }
}
