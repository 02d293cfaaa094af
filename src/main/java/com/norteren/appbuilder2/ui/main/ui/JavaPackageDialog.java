/*
 * Asks for a name in a text field and returns it to the host JavaFolderActivity. The title,
 * starting value and button label come from the arguments. Each edit and the first show call
 * updateButton, which asks the activity whether the name is acceptable. The positive button passes
 * the text and the original arguments to dialogDone.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.JavaFolderActivity;

public class JavaPackageDialog extends DialogFragment
{
  EditText edit;

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    final JavaFolderActivity act = (JavaFolderActivity) getActivity();
    final Bundle args = getArguments();
    AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.TheDialogTheme);
    String name = args.getString("value");
    builder.setTitle(args.getString("title"));
    LayoutInflater inflater = LayoutInflater.from(act);
    View view = inflater.inflate(R.layout.rename_file, null, false);
    edit = view.findViewById(R.id.edit);
    edit.setText(name);
    // Places the cursor after the prefilled value, so typing appends to it.
    edit.setSelection(edit.getText().toString().length());
    edit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
      {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
      {
      }

      @Override
      public void afterTextChanged(Editable editable)
      {
        updateButton();
      }
    });

    builder.setView(view);
    builder.setPositiveButton(args.getString("button"), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int i)
      {
        String newName = edit.getText().toString();
        act.dialogDone(newName, args);
      }
    });
    AlertDialog dialog = builder.create();
    dialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override
      public void onShow(DialogInterface dialog)
      {
        // The prefilled value is checked when the dialog is shown, so a valid starting name leaves
        // the button enabled.
        updateButton();
      }
    });
    return dialog;
  }

  void updateButton()
  {
    JavaFolderActivity act = (JavaFolderActivity) getActivity();
    String name = edit.getText().toString();
    // Empty names and names containing '/' are rejected here before the activity's own check runs.
    boolean ok = name.length() != 0 && !name.contains("/") && act.isNameOk(name);
    setButtonEnabled(getDialog(), ok);
  }

  void setButtonEnabled(Dialog dialog, boolean enabled)
  {
    // Falls back to the fragment's dialog, and skips the change when there is no dialog or no
    // positive button yet.
    if (dialog == null)
      dialog = getDialog();
    if (dialog == null)
      return;
    Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
    if (button != null)
      button.setEnabled(enabled);
  }
}
