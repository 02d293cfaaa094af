/*
 * Holds the outcome of a commit restore so that it outlives activity recreation. restore hands the
 * repository's restore future to result, or marks result as failed when AppGit.get or
 * restoreCommit throws AppGitException.
 */
package com.norteren.appbuilder2.ui.git.commit_restore;

import androidx.lifecycle.ViewModel;

import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.concurrent.FutureWithCallback;

public class CommitRestoreViewModel extends ViewModel {
    public final FutureWithCallback<Boolean> result = new FutureWithCallback<>();

    public void restore(String appName, String commit, String message) {
        try {
            result.setFuture(AppGit.get(appName).restoreCommit(commit, message));
        }
        catch (AppGitException e) {
            result.setFailed(e);
        }
    }
}
