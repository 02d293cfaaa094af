/*
 * Runs the branch rename flow for the app and branch named in its intent: a prepare fragment
 * collects the new name, then a wait fragment shows while the rename runs. On success the activity
 * finishes with RESULT_OK and the new name in the result intent. On failure the content is
 * replaced with an error fragment built from the exception.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.concurrent.MainThreadExecutor;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.WaitFragment;

import org.eclipse.jgit.lib.Ref;

public class RenameBranchActivity extends CommonActivity {

	private RenameBranchViewModel model;
	private String appName;
	private String branchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		appName = intent.getStringExtra("appName");
		branchName = intent.getStringExtra("branch");

		setActivityLayout(R.layout.fragment_container);
		setTitle("Rename Branch: " + branchName);
		model = new ViewModelProvider(this).get(RenameBranchViewModel.class);
		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores the fragment that was shown, and adding one here would replace it.
		if (savedInstanceState == null)
			setFragment(R.id.fragmentContainer,
					new RenameBranchPrepareFragment());
	}

	/**
	 * RenameBranchPrepareFragment calls this with a name it has already validated.
	 */
	void renameBranch(final String newName) {
		model.renameBranch(appName, branchName, newName);
		setFragment(R.id.fragmentContainer, new WaitFragment());
		// The future is read only after renameBranch has set it. The callbacks run on the main
		// thread, so they may swap fragments and finish the activity.
		Futures.addCallback(model.getFutureRef(), new FutureCallback<Ref>() {
			@Override
			public void onSuccess(Ref not_used) {
				// all ok, return the new name to the caller
				Intent intent = new Intent();
				// Callers read the new name from the result under the key "newName".
				intent.putExtra("newName", newName);
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(Throwable throwable) {
				setFragment(R.id.fragmentContainer,
						ErrorFragment.create(throwable));
			}
		}, MainThreadExecutor.get());
	}

}
