/*
 * Supplies the text, the button label and the click action for MessageWithButtonFragment; the
 * click decides where Cloud Shell opens.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.Intent;

import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.fragments.MessageWithButtonFragment;

/**
 * Sends the user to Google Cloud Shell, in the Google Cloud app when it is installed and in
 * GcloudActivity otherwise. It is shown when the shell does not answer and when a deploy command
 * has been put on the clipboard.
 */
public class OpenCloudShellFragment extends MessageWithButtonFragment {

    @Override
    public String getMessage() {
        return "Open Google Cloud Shell. If App Builder has copied a command to the clipboard, "
                + "paste it into the shell and run it.";
    }

    @Override
    public String getButtonText() {
        return "Open Cloud Shell";
    }

    @Override
    public void buttonClicked() {
        // The intent starts as null and falls back to GcloudActivity in two cases: the app is
        // reported as not installed, or getLaunchIntentForPackage returns null because the package
        // has no launchable activity.
        Intent intent = null;
        if (FirebaseManager.isGoogleCloudAppInstalled()) {
            intent = requireActivity().getPackageManager()
                    .getLaunchIntentForPackage(FirebaseManager.GOOGLE_CLOUD_APP);
        }
        if (intent == null) {
            intent = new Intent(requireActivity(), GcloudActivity.class);
        }
        startActivity(intent);
    }
}
