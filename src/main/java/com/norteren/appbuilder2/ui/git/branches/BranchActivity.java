/*
 * Hosts the screen for a single branch: it reads the app and branch names from the launching
 * intent, shows BranchFragment for them, and carries out the delete and rename steps that the
 * fragment starts. Deletion is handed to BranchViewModel, and its future drives the container from
 * a wait view to a message or an error view. A successful rename result relaunches this activity
 * on the new branch name and finishes the current one.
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
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

public class BranchActivity extends CommonActivity {
	
	BranchViewModel model;
	String appName;
	String branchName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appName = getIntent().getStringExtra("appName");
		branchName = getIntent().getStringExtra("branch");

		model = new ViewModelProvider(this).get(BranchViewModel.class);

		setActivityLayout(R.layout.fragment_container);
		setTitle("Branch: " + branchName);
		setFragment(R.id.fragmentContainer, BranchFragment.create(appName, branchName));
	}

	void deleteBranch(){
		setFragment(R.id.fragmentContainer, new WaitFragment());
		// The model must start the deletion before getFutureDeleted is read, because the future is
		// only assigned inside deleteBranch.
		model.deleteBranch(appName, branchName);

		Futures.addCallback(model.getFutureDeleted(), new FutureCallback<Boolean>(){
			@Override
			public void onSuccess (Boolean result) {
				setFragment(R.id.fragmentContainer, MessageFragment.create("Branch deleted."));
			}
			@Override
			public void onFailure (Throwable t) {
				setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());
	}

	/**
	 * BranchFragment starts RenameBranchActivity through this activity with this code, so the
	 * result arrives in onActivityResult below.
	 */
	static final int RC_RENAME = 101;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_RENAME && resultCode == RESULT_OK){
			String newName = data.getStringExtra("newName");
			Intent intent = new Intent(this, BranchActivity.class);
			intent.putExtra("appName", appName);
			intent.putExtra("branch", data.getStringExtra("newName"));
			startActivity(intent);
			finish();
		}
	}
}
