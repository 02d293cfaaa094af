/*
 * Base for a screen with a message and one button. Subclasses supply the text, the button label
 * and the click action, and can swap the layout by overriding getLayout.
 */
package com.norteren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

abstract public class MessageWithButtonFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Any layout returned by getLayout needs views with the ids text and button. Otherwise
        // findViewById returns null and the following setText throws.
        TextView textView = view.findViewById(R.id.text);
        textView.setText(getMessage());
        Button button = view.findViewById(R.id.button);
        button.setText(getButtonText());
        // The message and label are read once, when the view is created. buttonClicked runs on
        // every click.
        button.setOnClickListener((v) -> buttonClicked());
    }

    public int getLayout() {
        return R.layout.message_button_fragment;
    }

    public void styleText(TextView textView) {
    }

    public void styleButton(Button button) {
    }

    abstract public String getMessage();

    abstract public String getButtonText();

    abstract public void buttonClicked();

}
