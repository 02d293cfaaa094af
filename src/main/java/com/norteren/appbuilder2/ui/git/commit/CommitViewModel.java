/*
 * Holds the two futures the commit screen listens to, and starts the status and commit operations
 * on the app's repository.
 */
package com.norteren.appbuilder2.ui.git.commit;

import androidx.lifecycle.ViewModel;

import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.concurrent.FutureWithCallback;

import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.revwalk.RevCommit;

public class CommitViewModel extends ViewModel {
    public final FutureWithCallback<Status> status = new FutureWithCallback();
    public final FutureWithCallback<RevCommit> commit = new FutureWithCallback();

    public void status(String appName) {
        AppGit git;
        // If the app's repository cannot be obtained, the exception is stored as the future's
        // failure, so the screen handles it through the same onFailure path as any other error.
        try {
            git = AppGit.get(appName);
            status.setFuture(git.getStatus());
        } catch (AppGitException e) {
            status.setFailed(e);
        }
    }

    public void commit(String appName, String message) {
        AppGit git;
        try {
            git = AppGit.get(appName);
            commit.setFuture(git.commitAsync(message, true));
        } catch (AppGitException e) {
            commit.setFailed(e);
        }
    }
}
