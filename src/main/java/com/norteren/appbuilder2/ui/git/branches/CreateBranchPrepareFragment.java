/*
 * Collects a new branch name and enables the create button only while validateName accepts it. The
 * check runs once when the view is built and again on every text change. Pressing create passes
 * the entered text to the host CreateBranchActivity.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;

import java.util.regex.Pattern;

public class CreateBranchPrepareFragment extends Fragment {
	EditText etName;
	Button createButton;
	/**
	 * One or more letters, digits, underscores or hyphens; for example feature_2 matches, while
	 * "my branch" (with a space) and release/1 do not.
	 */
	private static Pattern namePattern = Pattern.compile("^[A-Za-z0-9_-]+$");

	public View onCreateView(
		LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.create_branch_fragment, container, false);
	}

	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		etName = (EditText)view.findViewById(R.id.name);

		etName.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateName();
			}
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
			}
		});

		createButton = (Button)view.findViewById(R.id.create);
		createButton.setOnClickListener(v -> {cmdCreate();});

		validateName();
	}

	private void validateName(){
		// Clearing first keeps a corrected name from still showing the old error.
		etName.setError(null);
		String name = etName.getText().toString();
		// An empty field disables the button without showing an error.
		if (name.length() == 0){
			createButton.setEnabled(false);
			return;
		}
		if (!namePattern.matcher(name).matches()){
			etName.setError("Invalid characters");
			createButton.setEnabled(false);
			return;
		}
		// The length check runs after the pattern, so a long name with bad characters reports
		// Invalid characters; 255 characters pass and 256 fail.
		if (name.length() > 255){
			etName.setError("Too long");
			createButton.setEnabled(false);
			return;
		}
		createButton.setEnabled(true);
	}

	private void cmdCreate() {
		String branchName = etName.getText().toString();
		((CreateBranchActivity)getActivity()).createBranch(branchName);
	}



}
