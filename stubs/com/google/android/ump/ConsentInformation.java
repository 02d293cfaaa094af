// Stand-in for com.google.android.ump:user-messaging-platform (not served here): the user's consent state.
package com.google.android.ump;

import android.app.Activity;

/**
 * The consent state kept for this app.
 */
public interface ConsentInformation {

    /**
     * Updates the state; exactly one of the listeners is called afterwards on the main thread.
     */
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure);

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
