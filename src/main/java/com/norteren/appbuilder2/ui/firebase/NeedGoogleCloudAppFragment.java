/*
 * Supplies the message, the button label and the click action that MessageWithButtonFragment
 * shows, asking the user to install the Google Cloud app before deploying.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.fragments.MessageWithButtonFragment;

/**
 * Asks the user to install the Google Cloud app, which runs the Cloud Shell that deploys
 * functions. The button opens the app's store page, in a browser when no store app is present.
 */
public class NeedGoogleCloudAppFragment extends MessageWithButtonFragment {

    @Override
    public String getMessage() {
        return "Deploying functions needs Google Cloud Shell. Install the Google Cloud app first.";
    }

    @Override
    public String getButtonText() {
        return "Install";
    }

    @Override
    public void buttonClicked() {
        // The market: scheme is tried first. When no installed activity handles it, startActivity
        // throws ActivityNotFoundException, and the same package id is then opened as a Play Store
        // web address.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + FirebaseManager.GOOGLE_CLOUD_APP)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + FirebaseManager.GOOGLE_CLOUD_APP)));
        }
    }
}
