/*
 * A yes/no dialog whose message and button labels come from the arguments that create sets. Clicks
 * on either button and dismissal are forwarded to the hosting activity when it implements
 * ConfirmAcceptor, and each call receives the same arguments Bundle. A subclass can be passed to
 * the second create overload to override onConfirmed or onDeclined. An AlertDialog button click
 * also dismisses the dialog, so the acceptor normally gets onConfirmed or onDeclined followed by
 * onDismiss.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.ConfirmAcceptor;

public class ConfirmDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
        final Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TheDialogTheme);    
        // The keys read here are the ones written by create, so dialogs built without create need
        // the same three string arguments.
        builder.setMessage(args.getString("message")); 
        builder.setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    onConfirmed();
                }
            });
        builder.setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    onDeclined();
                }
            });
        
        return builder.create();
	}
    
    public static void create(CommonActivity activity, String message, String positive, String negative) {
        // Shows a plain ConfirmDialog whose results go only to the activity's ConfirmAcceptor
        // methods.
        create(new ConfirmDialog(), activity, message, positive, negative);
    }

    public static void create(ConfirmDialog dialog, CommonActivity activity, String message, String positive, String negative) {
        // A fresh Bundle replaces any arguments the given dialog already had, so extra keys must
        // be added after this call if the acceptor needs them.
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        dialog.setArguments(args);
        try {
            // The fragment tag "confirm" is shared by every dialog shown through this method.
            dialog.show(activity.getSupportFragmentManager(), "confirm");
        } catch(IllegalStateException e) {
            //showing fails if the activity is no longer in a usable state
            Log.e("ConfirmDialog", "error", e);
        }
    }

    /**
     * When the fragment is detached, getActivity returns null and the instanceof test fails, so
     * nothing is forwarded.
     */
    public void onConfirmed() {
        FragmentActivity activity = getActivity();
        if(activity instanceof ConfirmAcceptor) {
            ConfirmAcceptor acceptor = (ConfirmAcceptor)activity;
            acceptor.onConfirmed(getArguments());
        }
    }

    public void onDeclined() {
        FragmentActivity activity = getActivity();
        if(activity instanceof ConfirmAcceptor) {
            ConfirmAcceptor acceptor = (ConfirmAcceptor)activity;
            acceptor.onDeclined(getArguments());
        }
    }

    /**
     * This runs for every dismissal, including after either button and after a cancel by back
     * press or outside touch, so onDismiss is the one callback that always arrives.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if(activity instanceof ConfirmAcceptor) {
            ConfirmAcceptor acceptor = (ConfirmAcceptor)activity;
            acceptor.onDismiss(getArguments());
        }
    }

}
