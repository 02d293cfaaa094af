// Stand-in for Google Sign-In (not served here): entry points that use StandInSignInActivity
// instead of the Google account picker. The last account is remembered in memory only.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The status code the real library reports when the user cancels sign-in. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Reads the account from the sign-in screen's result; a missing account means cancelled. */
    @SuppressWarnings("deprecation")
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = null;
        if (data != null) {
            data.setExtrasClassLoader(GoogleSignInAccount.class.getClassLoader());
            account = data.getParcelableExtra(StandInSignInActivity.EXTRA_ACCOUNT);
        }
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        remember(account);
        return Tasks.forResult(account);
    }

    /**
     * Ignores the context and gives only the account remembered in memory by this process. The
     * real library reads the account it stored on the device, so there it survives a restart.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    static synchronized void remember(GoogleSignInAccount account) {
        lastAccount = account;
    }
}
