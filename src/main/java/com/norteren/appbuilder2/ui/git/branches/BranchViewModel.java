/*
 * Holds the future of a branch deletion so that BranchActivity can attach a callback after
 * starting it. If AppGit.get throws, the exception becomes an already failed future, and callers
 * then see it through the same onFailure path.
 */
package com.norteren.appbuilder2.ui.git.branches;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;

public class BranchViewModel extends ViewModel {
	
	private ListenableFuture<Boolean> futureDeleted;

	public BranchViewModel() {
	}

	public ListenableFuture<Boolean> getFutureDeleted(){
		return futureDeleted;
	}

	public void deleteBranch(String appName, String name){
		try {
			futureDeleted = AppGit.get(appName).deleteBranch(name);
		} catch (AppGitException e) {
			futureDeleted = Futures.immediateFailedFuture(e);
		}
	}

}
