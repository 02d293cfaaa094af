/*
 * Shows a progress bar with an optional message. create(message) puts the message into the
 * arguments, and onViewCreated shows it and keeps the bar. setProgress clamps a value and posts it
 * to the UI thread, so it can be called from a worker thread.
 */
package com.norteren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ProgressFragment extends Fragment {
    /**
     * Set in onViewCreated. setProgress needs the view to exist first, or the posted runnable
     * meets a null bar.
     */
    private ProgressBar progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView textBox = view.findViewById(R.id.text);

        Bundle args = this.getArguments();
        // create() with no message sets no arguments, so the null check lets the layout's default
        // text stand.
        String message = args == null ? null : args.getString("message", null);

        // message from arguments overrides default message
        if (message != null) {
            textBox.setText(message);
            // The text view is made visible only when a message was given. Otherwise its
            // visibility stays as the layout sets it.
            textBox.setVisibility(View.VISIBLE);
        }

        progress = view.findViewById(R.id.progress);
    }

    public void setProgress(int theProgress) {
        // Keep value between 0-100
        if (theProgress < 0)
            theProgress = 0;
        // So 150 is shown as 100 and -5 as 0.
        if (theProgress > 100)
            theProgress = 100;
        // Save separate copy of value for use inside inner class
        final int theValue = theProgress;
        // getActivity returns null while the fragment is not attached, and this call then throws
        // NullPointerException.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setProgress(theValue);
            }
        });
    }

    static public ProgressFragment create(String message) {
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        ProgressFragment f = new ProgressFragment();
        f.setArguments(args);
        return f;
    }

    static public ProgressFragment create() {
        return new ProgressFragment();
    }
}
