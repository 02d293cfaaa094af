/*
 * Confirms and performs removal of an app's release keystore files. The user must type the exact
 * word REMOVE before the positive button is enabled. Clicking it deletes the keystore, its
 * password file and its certificate from the app's special folder, then asks the host
 * ReleaseActivity to refresh its sections.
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
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.ReleaseActivity;

import java.io.File;

public class RemoveKeystoreDialog extends DialogFragment
{
  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    Bundle args = getArguments();
    // Name of the app whose folder is resolved through Apps.getAppFolder when the button is
    // clicked.
    final String appName = args.getString("name");
    final Activity act = getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.TheDialogTheme);
    View view = act.getLayoutInflater().
      inflate(R.layout.remove_keystore_dialog, null);
    builder.setView(view);
    builder.setMessage(
      "This will permanently remove your app's release keystore.\n" +
        "If you already published your app, you will not be able to update it without this keystore.\n" +
        "Type REMOVE to confirm that you want to remove the keystore.");
    final EditText et = (EditText) view.findViewById(R.id.edit);
    builder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int i)
      {
        File appFolder = Apps.getAppFolder(appName);
        File specialFolder = new File(appFolder, "special");
        File keystore = new File(specialFolder, "keystore.bks");
        File keystorePass = new File(specialFolder, "keystore.pass");
        File publicKey = new File(specialFolder, "keystore.cert");
        // Each delete is attempted separately and its result is not checked, so a missing file
        // does not stop the other deletions or the refresh.
        keystore.delete();
        keystorePass.delete();
        publicKey.delete();
        ((ReleaseActivity) act).updateSections();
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
    // The button exists only after the dialog is shown, so disabling it and attaching the watcher
    // happen in onShow.
    alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override
      public void onShow(DialogInterface dialog)
      {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // The label color is set together with the enabled state, and the watcher below changes
        // both together.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(0xff808080);
        et.addTextChangedListener(new TextWatcher()
        {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after)
          {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count)
          {
            // The match is exact and case sensitive, so 'remove' or 'REMOVE ' keeps the button
            // disabled.
            boolean match = et.getText().toString().equals("REMOVE");
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(match);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(match ? 0xffff0000 : 0xff808080);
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
