/*
 * Builds the dialog as an AlertDialog in the app's dialog theme, with an indeterminate spinner as
 * its only content.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.R;

/**
 * Progress dialog shown while a long operation runs, titled by the "title" argument. The user
 * cannot close it; whoever started the operation dismisses it when the work ends.
 */
public class LongOperationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TheDialogTheme);
        // With no arguments the dialog has no title; a bundle without a "title" key gives
        // getString null, so no title is shown either.
        Bundle args = getArguments();
        if (args != null)
            builder.setTitle(args.getString("title"));

        ProgressBar progress = new ProgressBar(getActivity());
        progress.setIndeterminate(true);
        // Converts 16 dp to pixels, e.g. on a screen with density 2.0, pad = round(32.0) = 32
        // pixels on each side.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        progress.setPadding(pad, pad, pad, pad);
        builder.setView(progress);

        // Both calls are needed: setCancelable on the fragment blocks the back button, and
        // setCanceledOnTouchOutside blocks taps outside the dialog.
        setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
