/*
 * Shows a screen with one sign-in button. A tap disables the button and calls GoogleUser.signIn
 * with the hosting activity and RC_SIGN_IN.
 */
package com.norteren.appbuilder2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;

public class NeedSignInFragment extends Fragment {
	/**
	 * Public so the hosting activity can match this request code when the sign-in result comes
	 * back.
	 */
	public static final int RC_SIGN_IN = 1415;
	private Button button;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.need_sign_in_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		button = view.findViewById(R.id.signIn);
		button.setOnClickListener(v -> cmdSignIn());
	}

	private void cmdSignIn() {
		// Disabled first so repeated taps cannot start a second sign-in.
		button.setEnabled(false);
		GoogleUser.signIn(getActivity(), RC_SIGN_IN);
	}
}
