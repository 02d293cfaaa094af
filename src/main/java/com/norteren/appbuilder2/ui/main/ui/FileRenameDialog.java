/*
 * Asks for a new name for a file and has the host FolderActivity rename it within the same folder.
 * The file path and an optional regular expression come from the arguments. Every edit revalidates
 * the name and enables or disables the Rename button, which starts disabled when the dialog is
 * shown.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.Activity;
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
import com.norteren.appbuilder2.ui.FolderActivity;

import java.io.File;
import java.util.regex.Pattern;

public class FileRenameDialog extends DialogFragment
{
  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    final Activity act = getActivity();
    final Bundle args = getArguments();
    final File file = new File(args.getString("file"));
    final File folder = file.getParentFile();
    String patternStr = args.getString("pattern");
    // Without a 'pattern' argument, any name that passes the other checks is accepted.
    final Pattern filenamePattern = (patternStr == null) ? null : Pattern.compile(patternStr);
    AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.TheDialogTheme);
    builder.setTitle("Rename File");
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.rename_file, null, false);
    final EditText edit = (EditText) view.findViewById(R.id.edit);
    edit.setText(file.getName());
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
        String name = editable.toString();
        // A name is accepted only if it is non-empty, has no '/', does not name an existing file
        // in the folder and fully matches the pattern. The unchanged current name exists, so it is
        // rejected.
        boolean ok = name.length() != 0 && !name.contains("/") && !new File(folder, name).exists() &&
          (filenamePattern == null || filenamePattern.matcher(name).matches());
        setButtonEnabled(getDialog(), ok);
      }
    });

    builder.setView(view);
    builder.setPositiveButton("Rename", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int i)
      {
        String newName = edit.getText().toString();
        File to = new File(folder, newName);
        ((FolderActivity) act).renameFile(file, to);
      }
    });
    AlertDialog dialog = builder.create();
    dialog.setOnShowListener(new DialogInterface.OnShowListener()
    {
      @Override
      public void onShow(DialogInterface dialog)
      {
        // Disabled on show because the prefilled text is the current name, which cannot pass the
        // checks above.
        setButtonEnabled(null, false);
      }
    });
    return dialog;
  }

  void setButtonEnabled(Dialog dialog, boolean enabled)
  {
    // Falls back to the fragment's dialog, and does nothing when there is no dialog or the
    // positive button has not been created yet.
    if (dialog == null)
      dialog = getDialog();
    if (dialog == null)
      return;
    Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
    if (button != null)
      button.setEnabled(enabled);
  }
}
