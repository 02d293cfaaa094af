/*
 * Displays three sorted file lists, untracked, uncommitted and missing, from the Status held by
 * the activity's StatusViewModel; each list has a placeholder view that stays visible only while
 * the list is empty.
 */
package com.norteren.appbuilder2.ui.git.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.eclipse.jgit.api.Status;

public class StatusFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vc_status, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The activity is the owner, so this is the instance the activity filled.
		StatusViewModel model = new ViewModelProvider(getActivity()).get(StatusViewModel.class);
		Status s = model.status.get();
		// Without a result the layout stays as inflated.
		if (s == null) return;

		setupList(view, s.getUntracked(), R.id.newList, R.id.noNew);
		setupList(view, s.getUncommittedChanges(), R.id.modifiedList, R.id.noModified);
		setupList(view, s.getMissing(), R.id.removedList, R.id.noRemoved);
	}

	/**
	 * Null entries become "null"; the result is sorted, so {"b.txt", "a/c.java"} gives
	 * ["a/c.java", "b.txt"].
	 */
	private String[] toArray(Collection<?> c) {
		String[] a = new String[c.size()];
		int i = 0;
		for (Object o : c) {
			a[i++] = o == null ? "null" : o.toString();
		}
		Arrays.sort(a);
		return a;
	}

	/**
	 * An empty set hides the list and leaves the placeholder; otherwise rows use
	 * vcs_file_list_item with the name in R.id.filename.
	 */
	private void setupList(View view, Set<String> c, int id, int none) {
		if (c.isEmpty()) {
			view.findViewById(id).setVisibility(View.GONE);
		} else {
			ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.vcs_file_list_item, R.id.filename, toArray(c));
			ListView list = view.findViewById(id);
			list.setAdapter(adapter);
			view.findViewById(none).setVisibility(View.GONE);
		}
	}

}
