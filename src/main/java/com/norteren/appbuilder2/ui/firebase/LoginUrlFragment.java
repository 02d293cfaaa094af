/*
 * Sign-in screen for a login flow supplied by the host activity. It shows the session text, opens
 * the login URL when the sign-in button is pressed, and hands the code field's full text to the
 * flow on every edit. The host activity must implement LoginFlow, since onCreateView casts it to
 * that interface.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.databinding.LoginUrlFragmentBinding;

public class LoginUrlFragment extends Fragment {
    LoginUrlFragmentBinding binding;

    /**
     * Implemented by the host activity: getLoginUrl is opened by the sign-in button,
     * getLoginSession fills the session label, and submitLoginCode receives the typed code.
     */
    public interface LoginFlow {
        String getLoginUrl();
        String getLoginSession();
        void submitLoginCode(String code);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = LoginUrlFragmentBinding.inflate(inflater, container, false);
        // Throws ClassCastException if the host activity does not implement LoginFlow.
        LoginFlow loginFlow = (LoginFlow)getActivity();
        this.binding.session.setText(loginFlow.getLoginSession());
        this.binding.signIn.setOnClickListener((view) -> cmdSignIn(loginFlow));
        this.binding.code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = binding.code.getText().toString();
                Log.i("LoginUrlFragment", "text len=" + text.length());
                // Called on each change with the whole current text, not just the edited part, so
                // the flow also receives partial codes and must judge when a code is complete.
                loginFlow.submitLoginCode(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return this.binding.getRoot();
    }

    private void cmdSignIn(LoginFlow loginFlow) {
        // ACTION_VIEW on the URL lets the system choose an app that can open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(loginFlow.getLoginUrl()));
        getActivity().startActivity(intent);
    }
}
