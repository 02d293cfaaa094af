/*
 * Keeps the future of a branch rename so that RenameBranchActivity can attach callbacks and the
 * result survives configuration changes.
 */
package com.norteren.appbuilder2.ui.git.branches;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;

import org.eclipse.jgit.lib.Ref;

public class RenameBranchViewModel extends ViewModel {

    private ListenableFuture<Ref> futureRef;

    public ListenableFuture<Ref> getFutureRef() {
        return futureRef;
    }

    public void renameBranch(String appName, String branch, String newName){
        try {
            // An AppGitException from this call chain becomes a failed future, so the caller
            // always gets a future and handles errors in onFailure.
            futureRef = AppGit.get(appName).renameBranch(branch, newName);
        }catch (AppGitException ex){
            futureRef = Futures.immediateFailedFuture(ex);
        }
    }

}
