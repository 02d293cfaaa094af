/*
 * Message-and-button screen saying Firebase access needs authorization. The button launches
 * FirebaseLoginActivity for the signed-in Google account.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.Intent;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.fireman.FirebaseLoginActivity;
import com.norteren.fragments.MessageWithButtonFragment;

public class NeedAuthorizationFragment extends MessageWithButtonFragment {
    /**
     * Request code for matching this login's result. The result goes to the activity, because
     * startActivityForResult is called on the activity rather than the fragment.
     */
    public static final int RC_FIREBASE_LOGIN = 1443;

    @Override
    public String getMessage() {
        return "Authorization needed for App Builder to access your Firebase projects.";
    }

    @Override
    public String getButtonText() {
        return "Authorize";
    }

    @Override
    public void buttonClicked() {
        Intent intent = new Intent(getActivity(), FirebaseLoginActivity.class);
        intent.putExtra("account", GoogleUser.getEmail());
        getActivity().startActivityForResult(intent, RC_FIREBASE_LOGIN);
    }

    @Override
    public int getLayout() {
        return R.layout.message_button_fragment_styled;
    }
}
