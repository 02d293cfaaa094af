/*
 * Lets the user edit a branch name, starting from the current one, and enables the rename button
 * only for a changed, valid name. Every text change reruns the validation, and pressing the button
 * hands the text to the hosting RenameBranchActivity.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;

import java.util.regex.Pattern;

public class RenameBranchPrepareFragment extends Fragment {

	EditText etName;
	Button renameButton;
	String branchName;

	/**
	 * Only letters, digits, underscore and hyphen are allowed, so a name such as "feature/x" fails
	 * on the slash.
	 */
	private static Pattern namePattern = Pattern.compile("^[A-Za-z0-9_-]+$");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rename_branch_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {

		// The name comes from the host activity's intent, from the same "branch" extra that
		// RenameBranchActivity reads.
		branchName = getActivity().getIntent().getStringExtra("branch");

		etName = v.findViewById(R.id.name);
		// The text is set before the watcher is added, so this does not trigger validation; the
		// explicit call at the end sets the initial state.
		etName.setText(branchName);
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1,
					int i2) {
				validateName();
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		renameButton = v.findViewById(R.id.rename);
		renameButton.setOnClickListener(view -> cmdRename());

		// The field still holds the unchanged name, so the button starts disabled with no error
		// shown.
		validateName();
	}

	private void validateName() {
		// The previous message is cleared first so that a corrected name shows no stale error.
		etName.setError(null);
		String name = etName.getText().toString();
		// The order matters: unchanged and empty names disable the button silently, and only then
		// are characters and length checked, so a 300-letter name passes the pattern and gets "Too
		// long".
		if (name.equals(branchName)) {
			renameButton.setEnabled(false);
		} else if (name.length() == 0) {
			renameButton.setEnabled(false);
		} else if (!namePattern.matcher(name).matches()) {
			etName.setError("Invalid characters");
			renameButton.setEnabled(false);
		} else if (name.length() > 255) {
			etName.setError("Too long");
			renameButton.setEnabled(false);
		}
		else {
			renameButton.setEnabled(true);
		}
	}

	/**
	 * This works only when the host is RenameBranchActivity; any other host makes the cast throw.
	 */
	private void cmdRename() {
		((RenameBranchActivity)getActivity()).renameBranch(etName.getText().toString());
	}
}
