/*
 * Lists the app's branches by showing a wait view, asking ListBranchesViewModel for the branch
 * list, and then showing ListBranchesFragment or an error view. The list reloads on a fresh start,
 * when CreateBranchActivity returns RESULT_OK, and when the app's AppGit reports one of the
 * handled events. To receive those events the activity registers itself in onCreate and
 * unregisters in onDestroy. The app name comes from the intent extra "name", not the "appName"
 * extra that the other branch screens read.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitEventListener;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.concurrent.MainThreadExecutor;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.util.List;

import org.eclipse.jgit.lib.Ref;

public class ListBranchesActivity extends CommonActivity implements AppGitEventListener {
	private File appFolder;
	private String appName;
	private ListBranchesViewModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appName = getIntent().getStringExtra("name");
		appFolder = Apps.getAppFolder(appName);

		model = new ViewModelProvider(this).get(ListBranchesViewModel.class);

		setActivityLayout(R.layout.activity_list_branches);
		setTitle("Branches");

		// After a configuration change the list is not requested again, and the restored fragment
		// stays in place.
		if (savedInstanceState==null){
			loadList();
		}
		try {
			// Registration happens on every creation, including recreations, and onDestroy removes
			// this same listener with the activity.
			AppGit.get(appName).addListener(this);
		} catch (AppGitException e){
			// TODO: show error
		}
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			AppGit.get(appName).removeListener(this);
		} catch (AppGitException e){
			// TODO: show error
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_branches, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.createBranch){
			cmdCreateBranch();
			return true;
		} else {
			return false;
		}
	}

	private void cmdCreateBranch(){
		Intent intent = new Intent(this, CreateBranchActivity.class);
		intent.putExtra("appName", appName);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; 101 is the only request this activity starts, so
		// RESULT_OK means a branch was created.
		if (resultCode == RESULT_OK){
			loadList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void loadList(){
		setFragmentAlways(R.id.fragmentContainer, new WaitFragment());

		model.list(appName);
		Futures.addCallback(model.getFutureList(), new FutureCallback<List<Ref>>() {
			@Override
			public void onSuccess(List<Ref> result) {
				setFragmentAlways(R.id.fragmentContainer, new ListBranchesFragment());
			}
			@Override
			public void onFailure(Throwable t) {
				setFragmentAlways(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());
	}

	@Override
	public void onAppGitOperation(int event, Object... args) {
		// branch-related git events reload the list
		switch (event) {
			case 501:
			case 502:
			case 503:
				loadList();
				break;
		}
	}
}
