/*
 * Keeps three pending results for a committed-file screen: the version list of a path, the content
 * of a path written into a given file, and the commit for a path. Each call asks AppGit for a
 * future and hands it to the matching FutureWithCallback, or marks it failed on AppGitException.
 * The ViewModel owns the last content file and deletes it when content is requested again or when
 * the ViewModel is cleared.
 */
package com.norteren.appbuilder2.ui.git.file;

import androidx.lifecycle.ViewModel;

import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.git.FileVersionInfo;
import com.norteren.concurrent.FutureWithCallback;

import java.io.File;
import java.util.List;

public class CommittedFileViewModel extends ViewModel {
	public final FutureWithCallback<List<FileVersionInfo>> versions = new FutureWithCallback<>();
	public final FutureWithCallback<byte[]> fileContent = new FutureWithCallback<>();
	public final FutureWithCallback<String> commit = new FutureWithCallback<>();
	
	public void versions(String appName,String path) {
		try {
    		versions.setFuture(AppGit.get(appName).getFileVersions(path));
		} catch (AppGitException x) {
			versions.setFailed(x);
		}
	}
	private File savedFile;
	public void fileContent(String appName,String path,File file) {
		try {
			if (savedFile != null && savedFile.isFile())
				savedFile.delete();
			// Cleared before the fetch, so a failing fetch does not leave the already deleted file
			// recorded.
			savedFile = null;
    		fileContent.setFuture(AppGit.get(appName).getFileContent(path, file));
    		// Recorded only after the fetch is handed over, so onCleared deletes just a file that
    		// was requested.
    		savedFile = file;
		} catch (AppGitException x) {
			fileContent.setFailed(x);
		}
	}
	public void fileCommit(String appName,String commitId,String path) {
		try {
			commit.setFuture(AppGit.get(appName).getCommitForFile(commitId,path));
		} catch (AppGitException x) {
			commit.setFailed(x);
		}
	}
	@Override
	protected void onCleared() {
		super.onCleared();
		if (savedFile != null && savedFile.isFile())
			savedFile.delete();
	}
}
