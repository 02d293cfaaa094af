/*
 * Creates a new branch in the app's repository. A fresh start shows CreateBranchPrepareFragment to
 * collect the name, and that fragment calls createBranch. createBranch starts the work in
 * CreateBranchViewModel and shows a wait view. On success it returns RESULT_OK and finishes, which
 * makes ListBranchesActivity reload its list; on failure it shows an error view.
 */
package com.norteren.appbuilder2.ui.git.branches;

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

public class CreateBranchActivity extends CommonActivity {
	private String appName;
	private CreateBranchViewModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appName = getIntent().getStringExtra("appName");

		setActivityLayout(R.layout.fragment_container);
		setTitle("New Branch");
		model = new ViewModelProvider(this).get(CreateBranchViewModel.class);
		if (savedInstanceState==null){
			setFragment(R.id.fragmentContainer, new CreateBranchPrepareFragment());
		}
	}

	void createBranch(String branch) {
		// The model call comes first so that getFutureRef returns the future for this name, not
		// null or a future from an earlier name.
		model.createBranch(appName, branch);
		setFragment(R.id.fragmentContainer, new WaitFragment());
		Futures.addCallback(model.getFutureRef(), new FutureCallback<Ref>() {
			@Override
			public void onSuccess(Ref ref) {
				setResult(RESULT_OK);
				finish(); //TODO: implement something more effective, so the user could create another branch
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());
	}
}
