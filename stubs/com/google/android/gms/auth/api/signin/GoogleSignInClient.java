// Stand-in for Google Sign-In (not served here): starts StandInSignInActivity and forgets the
// remembered account on sign-out.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, StandInSignInActivity.class);
        intent.putExtra(StandInSignInActivity.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        intent.putExtra(StandInSignInActivity.EXTRA_SERVER_AUTH_CODE_REQUESTED,
                options.isServerAuthCodeRequested());
        Scope[] scopes = options.getScopeArray();
        String[] scopeUris = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            scopeUris[i] = scopes[i].getScopeUri();
        }
        intent.putExtra(StandInSignInActivity.EXTRA_SCOPES, scopeUris);
        Account account = options.getAccount();
        if (account != null) {
            intent.putExtra(StandInSignInActivity.EXTRA_ACCOUNT_NAME, account.name);
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.remember(null);
        return Tasks.forResult(null);
    }

    /**
     * Only forgets the remembered account and finishes at once. The real signOut and revokeAccess
     * go through Google Play services, and revokeAccess also withdraws the granted scopes.
     */
    public Task<Void> revokeAccess() {
        GoogleSignIn.remember(null);
        return Tasks.forResult(null);
    }
}
