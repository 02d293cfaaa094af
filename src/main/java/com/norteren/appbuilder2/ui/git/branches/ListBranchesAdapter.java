/*
 * Adapts a fixed array of JGit branch refs into ListView rows, each showing the branch's short
 * name, an arrow and the shortened commit id. The row whose ref is the very object passed as the
 * current branch gets the accent text colour. The array is held as given and only read, and
 * data-set observers are accepted but not stored, so the rows change only when a new adapter is
 * set.
 */
package com.norteren.appbuilder2.ui.git.branches;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;

import org.eclipse.jgit.lib.Ref;

public class ListBranchesAdapter implements ListAdapter {

	private final Ref[] list;
	private final Ref currentBranch;

	public ListBranchesAdapter(Ref[] list, Ref currentBranch) {

	this.list = list;
	this.currentBranch = currentBranch;
}

	@Override
	public int getCount() {
		// The array must be non-null, because both the count and isEmpty read its length.
		return list.length;
	}

	@Override
	public Object getItem(int i) {
		return list[i];
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Each call inflates a fresh row, so an accent colour set on one branch's row never
		// carries over to another branch.
		Ref r = list[i];
		String branchName = AppGit.shortBranchName(r);
		LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View result = inflater.inflate(R.layout.list_branches_item, viewGroup,
				false);
		TextView tvName = (TextView) result.findViewById(R.id.name);
		String commitId = AppGit.shortenId(r.getObjectId().getName());
		tvName.setText(branchName+" \u2192 "+commitId);
		// This is an identity comparison, so only the same Ref object matches, not an equal ref
		// with the same name.
		if (r == currentBranch)
			tvName.setTextColor(viewGroup.getContext().getResources()
					.getColor(R.color.colorAccent));
		return result;
	}

	@Override
	public int getItemViewType(int i) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return list.length == 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver dataSetObserver) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int i) {
		return true;
	}
}
