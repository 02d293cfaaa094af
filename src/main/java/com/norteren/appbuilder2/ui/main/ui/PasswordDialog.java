/*
 * Prompts for the keystore password with a save checkbox and hands the result to the host
 * activity, which must implement PasswordAcceptor. The OK button starts disabled and is enabled
 * once the text has at least three characters. The arguments bundle is passed to the callback
 * untouched.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.R;

public class PasswordDialog extends DialogFragment
{
  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    final Bundle args = getArguments();
    Activity activity = getActivity();
    // The cast throws ClassCastException when the host activity does not implement
    // PasswordAcceptor.
    final PasswordAcceptor acceptor = (PasswordAcceptor) activity;
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    final View view = activity.getLayoutInflater().
      inflate(R.layout.password_dialog, null);
    builder.setView(view);
    builder.setMessage("Enter keystore password");
    final EditText et = (EditText) view.findViewById(R.id.edit);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int i)
      {
        String pass = et.getText().toString();
        // The checkbox is read at click time, so its state at that moment is what the callback
        // receives.
        CheckBox cb = (CheckBox) view.findViewById(R.id.save);
        boolean save = cb.isChecked();
        acceptor.onPasswordEntered(pass, save, args);
      }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int i)
      {
        // just go away
      }
    });
    final AlertDialog alertDialog = builder.create();
    alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override
      public void onShow(DialogInterface dialog)
      {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // The watcher is attached inside onShow, after the button exists, so each text change can
        // reach the button.
        et.addTextChangedListener(new TextWatcher()
        {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after)
          {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count)
          {
            // For example, 'ab' keeps OK disabled and 'abc' enables it.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(et.length() >= 3);
          }

          @Override
          public void afterTextChanged(Editable s)
          {
          }
        });
      }
    });
    return alertDialog;
  }
}
