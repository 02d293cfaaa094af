package com.norteren.fireman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Runs Google sign-in for a server auth code, exchanges it via TokenManager, then finishes with
 * RESULT_OK or RESULT_CANCELED. Credentials.initialize must have run, or onCreate throws.
 */
public class FirebaseLoginActivity extends Activity
{
    private GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "FirebaseLoginActivity";
    private static final int RC = 205;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The optional "account" extra preselects the sign-in account.
        String account = getIntent().getStringExtra("account");
        Log.i(TAG, "account="+account);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestServerAuthCode(Credentials.clientId())
            .requestScopes(TokenManager.firebaseScope);

        if (account != null)
            builder.setAccountName(account);

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, builder.build());

        // log out first
        mGoogleSignInClient.signOut();

        // Signing out and revoking access first means the next sign-in starts with no granted
        // access, so account choice and consent are shown again.
        mGoogleSignInClient.revokeAccess();

        // starting Intent
        try {
            // If the sign-in intent cannot start, the activity ends as cancelled.
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC);
        } catch (Throwable t) {
            Log.e("SignIn", "error", t);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The Task returned from this call is always completed,
            // no need to attach a listener.
            Task<GoogleSignInAccount> task =
                GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.i(TAG, "account email="+account.getEmail());
                String code = account.getServerAuthCode();
                // The exchange is a network call and runs on its own thread. The activity finishes
                // only after it completes.
                doAuthRequest(code);
                // Signed in successfully

                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                Log.d(TAG, "code received=" + (code != null));
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                Log.w(TAG, "Google sign in failed", e);
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // Any non-OK sign-in result, including the user backing out, ends as cancelled.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void doAuthRequest(final String code)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    TokenManager tm = TokenManager.getInstance();
                    tm.requestAccessToken(code);
                    // RESULT_OK is set only if requestAccessToken returned without throwing.
                    // finish runs in either case.
                    setResult(RESULT_OK);
                } catch (Throwable t) {
                    setResult(RESULT_CANCELED);
                    Log.e(TAG, "error in doAuthRequest()", t);
                } finally {
                    finish();
                }
            }
        }).start();
    }
}
