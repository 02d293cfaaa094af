/*
 * Keeps the status query across activity recreation; a failure to open the repository is stored as
 * a failed result, so callbacks receive it like any other failure.
 */
package com.norteren.appbuilder2.ui.git.status;

import androidx.lifecycle.ViewModel;

import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.concurrent.FutureWithCallback;

import org.eclipse.jgit.api.Status;

public class StatusViewModel extends ViewModel {

	public final FutureWithCallback<Status> status = new FutureWithCallback<>();

	public void status(String appName){
		try{
			AppGit appGit = AppGit.get(appName);
			status.setFuture(appGit.getStatus());
		} catch(AppGitException e){
			status.setFailed(e);
		}
	}

}
