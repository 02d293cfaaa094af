/*
 * Shows a modal dialog that edits one node's value as text, finding the node by id through the
 * host activity's EasyApp. Callers use show, which stores only the node id in the fragment
 * arguments. onCreateDialog then resolves the node, fills the editor, shows a live validation
 * message and picks the keyboard type from the node's class. The text is written back through
 * saveValue when OK is pressed or when the editor's action key fires.
 */
package com.norteren.appbuilder2.ui.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.app_types.Comment;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DoubleValue;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.easyapp.EasyAppSource;

public class EditDialog extends DialogFragment {
    private CommonNode node;
    private EditText editor;
    private TextView tvError;
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		// Only the id travels in the arguments, so a recreated dialog looks the node up again; if
		// the id is absent it falls back to 0.
		int nodeId = arguments.getInt("id", 0);
		FragmentActivity activity = getActivity();
		// The host activity must implement EasyAppSource, or this cast throws.
		EasyAppSource appSource = (EasyAppSource) activity;
		EasyApp easyApp = appSource.getEasyApp();
		// Both lookups fail with an Error instead of opening a dialog with no node.
		if (easyApp == null) {
			throw new Error("getEasyApp() unexpectedly returns null from " + activity.getClass());
		}
		node = easyApp.findNodeById(nodeId);
		if (node == null) {
			throw new Error("findNodeById() does not find the node.");
		}
		final Dialog dialog;
		Object value = node.getValue();
        if (value == null)
            value = "";
		AlertDialog.Builder b = new AlertDialog.Builder(activity, R.style.TheDialogTheme);
        View editDialogView = View.inflate(activity, R.layout.edit_dialog, null);
		b.setView(editDialogView);
        b.setPositiveButton("OK", (d, which) -> saveValue());
		dialog = b.create();
        // Back presses and outside taps are disabled, so the dialog closes only through OK or the
        // editor action.
        dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

        editor = editDialogView.findViewById(R.id.editor);
        tvError = editDialogView.findViewById(R.id.error);
        // The keyboard action goes around the OK button, so it saves and dismisses here itself;
        // returning true consumes the event.
        editor.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            saveValue();
            dialog.dismiss();
            return true;
        });

        editor.setText(value.toString());
        // Puts the cursor after the last character, for example at position 2 for the text "42".
        editor.setSelection(editor.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                // Validates the whole text on every change; a null result means the input is valid
                // and clears the message.
                String errorMsg = node.validateInput(editor.getText().toString());
                if (errorMsg == null)
                    errorMsg = "";
                tvError.setText(errorMsg);
            }

            @Override
            public void beforeTextChanged(CharSequence chars, int start, int count, int after) {

            }

            public void afterTextChanged(Editable editable) {

            }
        });
		// Integers get a signed numeric keyboard and doubles also allow a decimal point, with both
		// right aligned; comments become a four-line multiline field.
		if (node instanceof IntegerValue) {
			editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			editor.setGravity(Gravity.RIGHT);
		} else if (node instanceof DoubleValue) {
			editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editor.setGravity(Gravity.RIGHT);
		} else if (node instanceof Comment) {
			editor.setSingleLine(false);
			editor.setLines(4);
		}

        editor.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(editor);
            }
        });
        // Requesting focus once the dialog is shown fires the focus listener above, which opens
        // the keyboard.
        dialog.setOnShowListener(dialogInterface -> editor.requestFocus());

        return dialog;
    }

    private void saveValue() {
        node.setValue(editor.getText().toString());
    }

    public static void show(AppCompatActivity activity, CommonNode node) {
		EditDialog d = new EditDialog();
		Bundle arguments = new Bundle();
		arguments.putInt("id", node.getIntId());
		d.setArguments(arguments);
   		d.show(activity.getSupportFragmentManager(), "inform");
	}

    private static void showKeyboard(View view) {
        // From API 30 the view's window insets controller shows the input method directly; older
        // versions call InputMethodManager after a 200 ms delay.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            view.getWindowInsetsController().show(WindowInsetsCompat.Type.ime());
        } else {
            view.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);}, 200);
        }
    }
}
