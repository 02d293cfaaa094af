/*
 * Shows the branches of the app named in the host activity's intent and opens a branch screen when
 * one is tapped. It reads a sorted array and the current branch from a view model shared with the
 * host activity, so that model must already hold a branch listing when the view is created. A tap
 * passes the app name and the short branch name to BranchActivity.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;

import java.io.File;

import org.eclipse.jgit.lib.Ref;

public class ListBranchesFragment extends Fragment {

	private File appFolder;
	private String appName;
	private ListBranchesViewModel model;
	private ListBranchesAdapter adapter;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		appName = intent.getStringExtra("name");
		appFolder = Apps.getAppFolder(appName);

		// The model is scoped to the activity rather than the fragment, so the activity and its
		// other fragments get this same instance.
		model = new ViewModelProvider(getActivity())
				.get(ListBranchesViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_branches, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		listView = v.findViewById(R.id.list);

		// This call waits for the model's listing to finish, and it yields null when no listing
		// was started or the listing failed.
		Ref[] list = model.getSortedList();

		// With no branches, neither an adapter nor a click listener is set, and the list stays
		// empty.
		if (list == null || list.length == 0)
			return;

		adapter = new ListBranchesAdapter(list, model.getCurrentBranch());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes the same sorted array the adapter shows, so the tapped row
				// and the opened branch match.
				openBranch(list[position]);
			}
		});

	}

	private void openBranch(Ref branch) {
		Intent intent = new Intent(getActivity(),
				BranchActivity.class);
		intent.putExtra("appName", appName);
		intent.putExtra("branch", AppGit.shortBranchName(branch));
		startActivity(intent);
	}

}
