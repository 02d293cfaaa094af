/*
 * Holds the commit and its file list for the details screen, each in a future whose callbacks the
 * activity registers. The activity calls requestFiles from the success of request.
 */
package com.norteren.appbuilder2.ui.git.commit_info;

import androidx.lifecycle.ViewModel;

import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.concurrent.FutureWithCallback;

import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitInfoViewModel extends ViewModel {
    public final FutureWithCallback<RevCommit> commit = new FutureWithCallback();
    public final FutureWithCallback<List<String>> files = new FutureWithCallback();

    public void request(String appName, String nameOrId) {
        AppGit git;
        // An exception from opening the app's repository becomes the future's failure instead of
        // reaching the caller.
        try {
            git = AppGit.get(appName);
            commit.setFuture(git.getCommitByName(nameOrId));
        } catch (AppGitException e) {
            commit.setFailed(e);
        }
    }

    public void requestFiles(String appName, RevCommit commit) {
        AppGit git;
        try {
            git = AppGit.get(appName);
            files.setFuture(git.listFiles(commit));
        } catch (AppGitException e) {
            files.setFailed(e);
        }
    }
}
