/*
 * Shows a message passed in through the fragment arguments. The text is rendered as HTML when it
 * begins with "~", and as plain text otherwise.
 */
package com.norteren.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView textView = view.findViewById(R.id.text);
        Bundle args = this.getArguments();
        // Arguments exist only when the fragment came from create. Without them, or with a null
        // message, this line or startsWith throws NullPointerException.
        String m = args.getString("message");
        // A leading "~" marks the message as HTML
        if (m.startsWith("~"))
            textView.setText(Html.fromHtml(m.substring(1)));
        else
            textView.setText(m);
    }

    public static MessageFragment create(String message) {
        Bundle args = new Bundle();
        // The String is stored with putSerializable, and getString still reads it back under the
        // same key because the stored value is a String.
        args.putSerializable("message", message);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
