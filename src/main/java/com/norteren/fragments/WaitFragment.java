/*
 * Shows a wait screen. create(message) stores a message in the arguments, and onViewCreated puts
 * it in place of the layout's default text.
 */
package com.norteren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment that can be shown before blocking operation completes,
 * optionally with a message
 */
public class WaitFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wait_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView textBox = view.findViewById(R.id.text);

        Bundle args = this.getArguments();
        // create() leaves the arguments null, and create(null) stores a null value. getString
        // returns null in both cases, so the default text stays.
        String message = args == null ? null : args.getString("message", null);

        // message from arguments overrides default message
        if (message != null) {
            textBox.setText(message);
            // Visibility is forced on only for a supplied message. Otherwise the text view keeps
            // whatever visibility the layout gives it.
            textBox.setVisibility(View.VISIBLE);
        }
    }

    static public WaitFragment create(String message) {
        Bundle args = new Bundle();
        // The message is stored with putSerializable, and getString reads it back because the
        // stored value is a String.
        args.putSerializable("message", message);
        WaitFragment f = new WaitFragment();
        f.setArguments(args);
        return f;
    }

    static public WaitFragment create() {
        return new WaitFragment();
    }
}
