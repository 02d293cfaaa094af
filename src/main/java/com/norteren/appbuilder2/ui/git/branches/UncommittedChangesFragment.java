/*
 * Offers three choices when an app has uncommitted changes: view the status, commit or discard.
 * Viewing opens StatusActivity directly. Commit and discard go to the host activity through
 * DecisionListener and are ignored when the host does not implement it. The app name arrives only
 * through the fragment's arguments, so the fragment must be built with create.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.git.status.StatusActivity;

public class UncommittedChangesFragment extends Fragment {

	private String appName;
	private View theView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.uncommitted_changes, container,
				false);
	}

	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		theView = view;

		// getArguments is null unless the fragment was made by create or otherwise given
		// arguments, and in that case this line throws.
		appName = getArguments().getString("appName");

		view.findViewById(R.id.view).setOnClickListener(v -> showStatus());
		view.findViewById(R.id.commit).setOnClickListener(v -> cmdCommit());
		view.findViewById(R.id.discard).setOnClickListener(v -> cmdDiscard());

	}

	private void showStatus() {
		Intent intent = new Intent(getActivity(), StatusActivity.class);
		// StatusActivity takes the app under the key "name", not "appName".
		intent.putExtra("name", appName);
		startActivity(intent);
	}

	private void cmdCommit() {
		FragmentActivity activity = getActivity();
		if (activity instanceof DecisionListener)
			((DecisionListener) activity).onDecidedToCommit();
	}

	private void cmdDiscard() {
		FragmentActivity activity = getActivity();
		if (activity instanceof DecisionListener)
			((DecisionListener) activity).onDecidedToDiscard();
	}

	public static UncommittedChangesFragment create(String appName) {
		Bundle args = new Bundle();
		args.putString("appName", appName);
		UncommittedChangesFragment result = new UncommittedChangesFragment();
		result.setArguments(args);
		return result;
	}

	/**
	 * The host activity implements this to receive the user's choice; the fragment itself neither
	 * commits nor discards.
	 */
	public interface DecisionListener {
		void onDecidedToCommit();

		void onDecidedToDiscard();
	}

}
