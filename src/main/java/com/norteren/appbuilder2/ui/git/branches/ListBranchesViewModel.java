/*
 * Holds the future of one app's branch listing and turns its result into what the branch list
 * screen needs. The list method starts the listing; the getters then wait on that future and
 * return null when list was never called or the listing failed.
 */
package com.norteren.appbuilder2.ui.git.branches;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.eclipse.jgit.lib.Ref;

public class ListBranchesViewModel extends ViewModel {

	private ListenableFuture<List<Ref>> futureList;

	public ListenableFuture<List<Ref>> getFutureList() {
		return futureList;
	}

	public void list(String appName) {
		AppGit appgit;
		try {
			appgit = AppGit.get(appName);
			futureList = appgit.listBranches();
		} catch (AppGitException e) {
			// An AppGitException from AppGit.get or listBranches becomes a failed future, so
			// getList treats it like any other failure and returns null.
			futureList = Futures.immediateFailedFuture(e);
		}
	}

	public List<Ref> getList() {
		try {
			if (futureList == null)
				return null;
			// This blocks the calling thread until the listing completes.
			return futureList.get();
		} catch (ExecutionException | InterruptedException e) {
			return null;
		}
	}

	public Ref[] getSortedList() {
		List<Ref> list = getList();
		if (list == null)
			return null;
		Ref[] result = new Ref[list.size()];
		list.toArray(result);

		// Refs are ordered by full name with String.compareTo, so "refs/heads/dev" sorts before
		// "refs/heads/main" and upper case sorts before lower case.
		Arrays.sort(result, new Comparator<Ref>() {
			@Override
			public int compare(Ref ref, Ref t1) {
				return ref.getName().compareTo(t1.getName());
			}
		});

		return result;
	}

	public Ref getCurrentBranch() {
		List<Ref> list = getList();
		// The first element of the unsorted list is taken as the current branch. The sorted array
		// holds the same Ref objects, which the adapter's identity check relies on.
		if(list != null && !list.isEmpty())
			return list.get(0);
		return null;
	}
}
