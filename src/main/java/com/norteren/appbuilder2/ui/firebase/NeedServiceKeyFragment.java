/*
 * Message-and-button screen asking for a service key. The button launches ServiceKeyActivity for
 * the signed-in account, and the activity receives the result under RC_SERVICE_KEY.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.Intent;

import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.fragments.MessageWithButtonFragment;

public class NeedServiceKeyFragment extends MessageWithButtonFragment {
    public static final int RC_SERVICE_KEY = 1444;

    @Override
    public String getMessage() {
        return "App Builder needs a service key to manage your Firebase projects.";
    }

    @Override
    public String getButtonText() {
        return "Obtain";
    }

    @Override
    public void buttonClicked() {
        Intent intent = new Intent(getActivity(), ServiceKeyActivity.class);
        intent.putExtra("account", GoogleUser.getEmail());
        getActivity().startActivityForResult(intent, RC_SERVICE_KEY);
    }
}
