/*
 * Checks out a branch in the app's repository after first guarding work in progress. On a fresh
 * start it asks for the repository status. If there are untracked, missing or modified files it
 * shows UncommittedChangesFragment, whose decision callbacks commit or discard before checking
 * out; otherwise it checks out at once. Each step shows a wait view while its
 * CheckoutBranchViewModel future runs, and any failure replaces the container with an error view.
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
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import java.util.Set;

import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;

public class CheckoutBranchActivity extends CommonActivity implements UncommittedChangesFragment.DecisionListener {

	private String appName;
	private String branchName;
	private CheckoutBranchViewModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appName = getIntent().getStringExtra("appName");
		branchName = getIntent().getStringExtra("branch");
		setActivityLayout(R.layout.fragment_container);
		setTitle("Check out Branch: " + branchName);

		model = new ViewModelProvider(this).get(CheckoutBranchViewModel.class);
		// Only on a fresh creation: after a configuration change the fragment manager restores the
		// shown fragment, and the status check is not repeated.
		if (savedInstanceState == null){
			getStatus();
		}
	}

	private boolean haveAny(Set<String> set) {
		// Null and empty sets both count as having nothing.
		return set != null && !set.isEmpty();
	}

	private void getStatus(){
		model.status(appName);
		Futures.addCallback(model.getFutureStatus(), new FutureCallback<Status>() {
			@Override
			public void onSuccess(Status status) {
				// Only these three JGit sets decide; other entries such as added or changed index
				// files do not lead to the uncommitted-changes screen.
				if (haveAny(status.getUntracked()) || haveAny(status.getMissing()) || haveAny(status.getModified())){
					setFragment(R.id.fragmentContainer, UncommittedChangesFragment.create(appName));
				} else {
					checkoutBranch(false);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());
	}

	/**
	 * force is passed straight to AppGit.checkoutBranch; each call in this file passes false, and
	 * CheckoutConflictFragment calls it with true.
	 */
	void checkoutBranch(boolean force){
		setFragment(R.id.fragmentContainer, new WaitFragment());
		model.checkoutBranch(appName, branchName, force);
		Futures.addCallback(model.getFutureRef(), new FutureCallback<Ref>() {
			@Override
			public void onSuccess(Ref ref) {
				setFragment(R.id.fragmentContainer, MessageFragment.create("Branch '"+branchName+"' checked out."));
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());
	}




	@Override
	public void onDecidedToCommit() {
		setFragment(R.id.fragmentContainer, new WaitFragment());
		// Once the commit succeeds, the checkout runs without force because the changes are now
		// recorded.
		model.commit(appName, "Before checking out branch "+branchName);
		Futures.addCallback(model.getFutureCommit(), new FutureCallback<RevCommit>() {
			@Override
			public void onSuccess(RevCommit result) {
				checkoutBranch(false);
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());
	}

	@Override
	public void onDecidedToDiscard() {
		setFragment(R.id.fragmentContainer, new WaitFragment());

		model.discard(appName);
		Futures.addCallback(model.getFutureDiscard(), new FutureCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				checkoutBranch(false);
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
			}
		}, MainThreadExecutor.get());		
	}
}
