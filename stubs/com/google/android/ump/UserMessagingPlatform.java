// Stand-in for com.google.android.ump:user-messaging-platform (not served here): consent is never required here, so no form shows.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the consent platform. This build has no consent service: an update finds that no
 * consent is required, and the form is therefore never shown.
 */
public final class UserMessagingPlatform {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Information information = new Information();

    private UserMessagingPlatform() {
    }

    /**
     * The context is ignored, and every caller shares one in-memory object, so nothing is kept
     * across process restarts.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return information;
    }

    /**
     * Shows the form only when an update has found that consent is required. The listener is
     * called on the main thread once that is settled: here at once, with no error.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        if (!information.updated) {
            mainHandler.post(() -> listener.onConsentFormDismissed(
                    new FormError(3, "Consent information has not been requested")));
            return;
        }
        mainHandler.post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class Information implements ConsentInformation {
        private volatile boolean updated;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess,
                OnConsentInfoUpdateFailureListener onFailure) {
            // No consent service here, so the answer is always "not required".
            updated = true;
            mainHandler.post(onSuccess::onConsentInfoUpdateSuccess);
        }
    }
}
