// Stand-in for com.google.android.ump:user-messaging-platform (not served here): the consent form's callbacks.
package com.google.android.ump;

/**
 * A consent form. Here no form is ever required, so none is made; only its dismissal callback is
 * used.
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /**
         * formError is null when the form closed normally or did not need to show.
         */
        void onConsentFormDismissed(FormError formError);
    }
}
