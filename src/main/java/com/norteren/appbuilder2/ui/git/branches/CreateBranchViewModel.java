/*
 * Holds the future of a branch creation for CreateBranchActivity, which calls createBranch and
 * then reads getFutureRef to attach its callback. When AppGit.get throws, the exception is stored
 * as an already failed future, so the activity's onFailure shows it.
 */
package com.norteren.appbuilder2.ui.git.branches;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;

import org.eclipse.jgit.lib.Ref;

public class CreateBranchViewModel extends ViewModel {

	private ListenableFuture<Ref> futureRef;


	public CreateBranchViewModel() {
	}

	public ListenableFuture<Ref> getFutureRef(){
		return futureRef;		
	}

	public void createBranch(String appName, String name){
		try {
			futureRef = AppGit.get(appName).createBranch(name);	
		} catch (AppGitException e) {
			futureRef = Futures.immediateFailedFuture(e);
		}
	}

}
