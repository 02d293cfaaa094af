/*
 * Shows one branch's name and the short id of the commit it points to, drawn as a tappable link
 * that opens CommitInfoActivity with the full id. The options menu routes three actions. Delete
 * goes through a confirmation dialog that calls BranchActivity.deleteBranch, rename is started for
 * a result on the host activity with BranchActivity.RC_RENAME, and checkout opens
 * CheckoutBranchActivity. App and branch names come from the arguments bundle built by create.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.git.commit_info.CommitInfoActivity;
import com.norteren.appbuilder2.ui.main.ui.ConfirmDialog;

import java.io.File;

import org.eclipse.jgit.lib.Ref;

public class BranchFragment extends Fragment {

	AppGit appGit;
	File appFolder;
	String appName;
	String branchName;

	public View onCreateView(
		LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.branch, container, false);
	}

	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		appName = getArguments().getString("appName");
		appFolder = Apps.getAppFolder(appName);
		branchName = getArguments().getString("branch");

		((TextView)view.findViewById(R.id.name)).setText(branchName);

		try {
			appGit = AppGit.get(appName);
		} catch (AppGitException e) {
			// TODO: show error
		}
		
		// The ref is read once while the view is built, and the link text and its click handler
		// both use this captured ref.
		Ref ref = appGit.getBranchRef(branchName);
		TextView commitView = (TextView)view.findViewById(R.id.commit);
		// The text shows the shortened id, while a click passes the full object id name, so
		// CommitInfoActivity gets the complete hash.
		SpannableString commitLink = new SpannableString(AppGit.shortenId(ref.getObjectId().getName()));
		// The span runs from 0 to the text length, so a tap anywhere on the id triggers it.
		commitLink.setSpan(new ClickableSpan(){
			@Override
			public void onClick(View widget) {
				cmdShowCommit(ref.getObjectId().getName());
			}
		}, 0, commitLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		commitView.setText(commitLink);
		// Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
		commitView.setMovementMethod(LinkMovementMethod.getInstance());

		// Needed before the fragment manager calls onCreateOptionsMenu and onOptionsItemSelected
		// on this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.branch, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown ids return false so the activity can still handle them.
		switch (item.getItemId()){
			case R.id.delete:
				cmdDelete();
				return true;
			case R.id.checkout:
				cmdCheckout();
				return true;
			case R.id.rename:
				cmdRename();
				return true;
			default:
				return false;
		}
	}

	private void cmdShowCommit(String commit){
		Intent intent = new Intent(getActivity(), CommitInfoActivity.class);
		intent.putExtra("appName", appName);
		intent.putExtra("commit", commit);
		startActivity(intent);
	}

	private void cmdDelete() {
		ConfirmDialog.create(new ConfirmDeleteDialog(), (CommonActivity)getActivity(), "Delete this branch?", "Delete", "Cancel");
	}

	private void cmdRename(){
		Intent intent = new Intent(getActivity(), RenameBranchActivity.class);
		intent.putExtra("appName", appName);
		intent.putExtra("branch", branchName);
		// Started from the activity rather than the fragment so that
		// BranchActivity.onActivityResult receives the result and matches it against RC_RENAME.
		getActivity().startActivityForResult(intent, BranchActivity.RC_RENAME);
	}

	private void cmdCheckout(){
		Intent intent = new Intent(getActivity(), CheckoutBranchActivity.class);
		intent.putExtra("appName", appName);
		intent.putExtra("branch", branchName);
		getActivity().startActivity(intent);
	}


	public static BranchFragment create(String appName, String branchName){
		Bundle args = new Bundle();
		args.putString("appName", appName);
		args.putString("branch", branchName);

		BranchFragment fragment = new BranchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Delete confirmation that expects its host activity to be a BranchActivity; declining does
	 * nothing.
	 */
	public static class ConfirmDeleteDialog extends ConfirmDialog {
		@Override
		public void onConfirmed() {
			((BranchActivity)getActivity()).deleteBranch();
		}
		@Override
		public void onDeclined() {}
	}
}
