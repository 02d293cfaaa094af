/*
 * Shows the checkout_conflict layout for a checkout that JGit rejected with a
 * CheckoutConflictException, with commit and discard buttons. create packs the app name, the
 * branch name and the exception into the arguments bundle, storing the exception as a
 * Serializable, which every Throwable is. onViewCreated reads the three values back. The discard
 * button asks the host CheckoutBranchActivity to run the checkout again with force set to true.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.R;

import org.eclipse.jgit.api.errors.CheckoutConflictException;

public class CheckoutConflictFragment extends Fragment {
	CheckoutConflictException exception;
	String branchName;
	String appName;


	public View onCreateView(
		LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.checkout_conflict, container, false);
	}

	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		appName = getArguments().getString("appName");
		branchName = getArguments().getString("branch");
		exception = (CheckoutConflictException)getArguments().getSerializable("exception");

		view.findViewById(R.id.commit).setOnClickListener((v) -> {cmdCommit();});
		view.findViewById(R.id.discard).setOnClickListener(v -> {cmdDiscard();});
	}

	private void cmdCommit() {
		

	}



	/**
	 * Expects the host activity to be a CheckoutBranchActivity.
	 */
	private void cmdDiscard() {
		((CheckoutBranchActivity)getActivity()).checkoutBranch(true);
	}

	public static CheckoutConflictFragment create(String appName, String branchName, CheckoutConflictException exception){
		Bundle args = new Bundle();
		args.putString("appName", appName);
		args.putString("branch", branchName);
		args.putSerializable("exception", exception);

		CheckoutConflictFragment fragment = new CheckoutConflictFragment();
		fragment.setArguments(args);

		return fragment;
	}
}
