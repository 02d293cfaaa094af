/*
 * Asks for the name of a copy of the file in the "file" argument, to be placed in the same folder.
 * The field starts with the current name. The Copy button stays enabled only while the typed name
 * is non-empty, has no "/", does not exist in the folder and matches the optional "pattern" regex.
 * Copy passes the source file and the new file to the host FolderActivity's copyAndUpdate. The
 * host must therefore be a FolderActivity.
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

import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.FolderActivity;

import java.io.File;
import java.util.regex.Pattern;

public class CopyNameDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();
        final Bundle args = getArguments();

        final File file = new File(args.getString("file"));

        // Copies always go next to the source file; a slash in the name is rejected below, so they
        // cannot be moved into another folder.
        final File folder = file.getParentFile();
        String pattern = args.getString("pattern");
        // The regex must match the whole name. For example, "[a-z]+\\.txt" accepts "b.txt" but
        // rejects "b.txt.bak". A missing "pattern" argument means any name passes this check.
        final Pattern namePattern = pattern == null ? null : Pattern.compile(pattern);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TheDialogTheme);    
		builder.setTitle("New File Name");
        
        View dialogWindow = LayoutInflater.from(activity).inflate(R.layout.rename_file, null, false);

        final EditText edit = dialogWindow.findViewById(R.id.edit);
        edit.setText(file.getName());
        edit.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
                }

                @Override
                public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                }

                @Override
                public void afterTextChanged(Editable typed) {
                    String str = typed.toString();
                    // Each edit re-checks the disk, so a file created in the folder while the
                    // dialog is open also disables its name.
                    boolean enable =
                        str.length() != 0
                            && !str.contains("/")
                            && (! (new File(folder, str)).exists())
                            && (namePattern == null || namePattern.matcher(str).matches());
                    // getDialog may still be null during early text changes; setButtonEnabled then
                    // does nothing.
                    setButtonEnabled(getDialog(), enable);
                }
            });
		builder.setView(dialogWindow);

		builder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    String newName = edit.getText().toString();
					File newFile = new File(folder, newName);
                    ((FolderActivity)activity).copyAndUpdate(file, newFile);
                }
            });

        final Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener(){
                @Override
                public void onShow(DialogInterface p1) {
                    // The field starts with the source file's own name, which exists, so the
                    // button starts disabled to match what the check would give. The text watcher
                    // only runs after an edit.
                    setButtonEnabled(null, false);
                }
            });
        return dialog;
	}

    /**
     * The positive button exists only after the dialog is shown, so both a missing dialog and a
     * missing button are ignored.
     */
    void setButtonEnabled(Dialog dialog, boolean enable) {
        if(dialog == null) dialog = getDialog();
        if(dialog == null) return;
        Button button = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        if(button == null) return;
        button.setEnabled(enable);
    }

}
