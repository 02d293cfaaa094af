/*
 * Wraps a JGit repository kept in each app's folder, creating it with an initial commit on first
 * use, and exposes status, commit, history, branch, remote and file-content operations. Most
 * operations are submitted to one static single-thread executor and return a ListenableFuture, so
 * work from every app's instance runs one at a time in submission order. A few methods
 * (setRemoteUrl, listCommits, getBranchRef) instead run on the caller's thread. Each operation
 * opens its own Git through openGit and closes it when done. Branch delete, rename and checkout
 * report back to registered listeners on the main thread.
 */
package com.norteren.appbuilder2.git;

import android.util.Log;

import com.google.common.io.Files;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.concurrent.MainThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.eclipse.jgit.api.CleanCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListBranchCommand;
import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.RmCommand;
import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.api.errors.EmptyCommitException;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.NoHeadException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ProgressMonitor;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.merge.MergeStrategy;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RefSpec;
import org.eclipse.jgit.transport.RemoteConfig;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.PathFilter;

/**
 * One instance per app name, obtained through get; an instance holds only the app folder and its
 * listeners, and the repository is reopened for every operation.
 */
public class AppGit {

	/**
	 * Static and single-threaded, so queued operations of all AppGit instances run strictly one
	 * after another.
	 */
	private static final ListeningExecutorService execService;
	private final File appFolder;
	private final Set<AppGitEventListener> listeners = new HashSet<>();

	static {
		execService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
	}

	public void addListener(AppGitEventListener l){
		listeners.add(l);
	}
	public void removeListener(AppGitEventListener l){
		listeners.remove(l);
	}
	/**
	 * Posts to the main thread, so listeners run there even though the calling operation runs on
	 * the executor thread; args are passed through unchanged, their meaning depending on the
	 * opcode.
	 */
	private void notifyListeners(final int opcode, final Object... args){
		MainThreadExecutor.get().execute(new Runnable() {
			@Override
			public void run() {
				for (AppGitEventListener l : listeners)
					l.onAppGitOperation(opcode, args);
			}
		});
	}

	/**
	 * Cache of instances keyed by app name, so repeated get calls for the same app return the same
	 * object and its listeners.
	 */
	private static final Map<String, AppGit> appGits = new HashMap<>();

	public static AppGit get(String appName) throws AppGitException {
		AppGit appGit = appGits.get(appName);
		if (appGit==null)
			appGit = new AppGit(Apps.getAppFolder(appName));
		appGits.put(appName, appGit);
		return appGit;
	}

	private static final String TAG = AppGit.class.getSimpleName();

	private AppGit(File folder)throws AppGitException{
		this.appFolder = folder;
	}

	/**
	 * Force-updating mapping of every local branch to origin's remote-tracking branches; it spells
	 * the same refspec as GIT_REMOTE_REF_SPEC.
	 */
	private final static RefSpec REMOTE_REF_SPEC
			= new RefSpec("+" + Constants.R_HEADS + "*:" + Constants.R_REMOTES
			+ Constants.DEFAULT_REMOTE_NAME + "/*");

	public static final String GIT_REMOTE_REF_SPEC = "+refs/heads/*:refs/remotes/origin/*";

	/**
	 * If the folder has no .git directory, a repository is created, its exclude file written, and
	 * every file added and committed as "Initial commit"; otherwise the existing repository is
	 * opened. The caller owns the returned Git and must close it.
	 */
	private Git openGit() throws AppGitException {
		try {
			File gitFolder = new File(appFolder, Constants.DOT_GIT);
			if (!gitFolder.isDirectory()) {
				try {
					// This check only reports a missing app.easy file to Stats; any failure in it
					// is swallowed so repository creation still goes ahead.
					AppInfo info = AppInfo.get(appFolder.getName());
					if (info.appEasyFile==null || !(info.appEasyFile.isFile()))
						Stats.reportError(new Error("No app.easy file at initial commit"));
				} catch (Throwable e){
					// ok
				}
				try {
					Git git = Git.init().setDirectory(appFolder).call();
					try {
						File f = new File(appFolder, ".git/info/exclude");
						// Creates .git/info if init left it missing, so the exclude file below can
						// be written.
						f.getParentFile().mkdir();
						IOUtils.writeStringToFile(f, gitignore);
						git.add().setUpdate(false).addFilepattern(".").call();
						git.commit().setMessage("Initial commit").call();
						Stats.logEvent("gitInitialCommit", "appName", Stats.limit(appFolder.getName()));
						return git;
					} catch (Throwable t) {
						git.close();
						throw t;
					}
				} catch (IOException e) {
					Stats.reportError(e);
					throw new AppGitException(e);
				}
			} else {
				try {
					return Git.open(appFolder);
				} catch (IOException e) {
					Stats.reportError(e);
					throw new AppGitException(e);
				}
			}
		} catch (GitAPIException e) {
			Stats.reportError(e);
			throw new AppGitException(e);
		}
	}

	/**
	 * Exclude rules that keep everything under /.system out of the repository except its files
	 * folder, app.easy and keystore.* files.
	 */
	private static final String gitignore = "#\n" +
		"/.system/*\n!/.system/files\n" +
		"!/.system/app.easy\n" +
		"!/.system/keystore.*\n" +
		"#\n";

	public ListenableFuture<Status> getStatus(){
		return execService.submit(() -> {
			try (Git git = openGit()) {
				return git.status().call();
			} catch (GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});

	}

	/**
	 * The name must be a full hexadecimal object id; ObjectId.fromString does not resolve branch
	 * names or short ids.
	 */
	public ListenableFuture<RevCommit> getCommitByName(String name) {
		return execService.submit(() -> {
			try (Git git = openGit()) {
				ObjectId commitId = ObjectId.fromString(name);
				return new RevWalk(git.getRepository()).parseCommit(commitId);
			}
		});
	}

	public ListenableFuture<Boolean> setGithub(String user, String repo){
		return execService.submit(() -> {
			try (Git git = openGit()) {
				StoredConfig config = git.getRepository().getConfig();
				config.setString("remote","origin","url","https://github.com/"+user+"/"+repo);
				RemoteConfig rc = new RemoteConfig(config, "origin");
				rc.addFetchRefSpec(REMOTE_REF_SPEC);
				rc.update(config);
				config.save();
				return true;
			} catch (IOException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}
	public void setRemoteUrl(String url) {
		Log.i(TAG, "setRemoteUrl");
		try (Git git = openGit()) {
			StoredConfig config = git.getRepository().getConfig();
			config.setString("remote", "origin", "url", url);
			// without a fetch refspec (setGithub writes one) a pull finds nothing to fetch
			config.setString("remote", "origin", "fetch", GIT_REMOTE_REF_SPEC);
			config.save();
			Log.i(TAG, "setRemoteUrl done");
		} catch (IOException e) {
			Stats.reportError(e);
			throw new Error(e);
		} catch (AppGitException e){
			Stats.reportError(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * A stored token wins and is sent as the user name with an empty password; only when there is
	 * no token are the stored user name and password used. If neither a token nor both user name
	 * and password exist, an Error is thrown, which fails the push or pull future.
	 */
	private CredentialsProvider makeCredentialsProvider() {
		String loginName = "", tokenOrPassword = "";
		RemoteSettings rs = new RemoteSettings(appFolder.getName());
		String token = rs.getToken();
		if (token == null) {
			loginName = rs.getUserName();
			tokenOrPassword = rs.getPassword();
		}
		if (token == null && (loginName == null || tokenOrPassword == null))
			throw new Error("No credentials provided for access to the remote repository");
		return new UsernamePasswordCredentialsProvider(token != null ? token: loginName, token != null ? "" : tokenOrPassword);
	}

	/**
	 * Pushes all local branches and all tags to the default remote, and the future yields the
	 * first PushResult, of which JGit returns one per remote URI.
	 */
	public ListenableFuture<PushResult> push(ProgressMonitor monitor){
		Log.i(TAG, "push");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				Iterable<PushResult> irp = git.push()
						.setCredentialsProvider(makeCredentialsProvider())
						.setPushTags()
						.setPushAll()
						.setProgressMonitor(monitor)
						.call();
				Iterator<PushResult> it = irp.iterator();
				Log.i(TAG, "push done");
				if (it.hasNext()) {
					return it.next();
				} else {
					throw new Error("No push result returned");
				}
			} catch (GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}

	/**
	 * THEIRS makes the fetched side win every conflicting change during the merge.
	 */
	public ListenableFuture<PullResult> pull(ProgressMonitor monitor){
		Log.i(TAG, "pull");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				PullResult res = git.pull()
						.setCredentialsProvider(makeCredentialsProvider())
						.setStrategy(MergeStrategy.THEIRS)
						.setProgressMonitor(monitor)
						.call();
				Log.i(TAG, "pull done");
				return res;
			} catch (GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}

	private static final String branchPrefix = Constants.R_HEADS; // "refs/heads/";

	/**
	 * Lists local and remote branches, keeps only refs under refs/heads/, and moves the
	 * checked-out branch to the front.
	 */
	public ListenableFuture<List<Ref>> listBranches() {
		return execService.submit(() -> {
			try (Git git = openGit()) {
				// ListMode.ALL also returns remote-tracking refs, which the prefix check below
				// removes.
				List<Ref> refs = git.branchList().setListMode(ListBranchCommand.ListMode.ALL).call();
				List<Ref> res = new ArrayList<>();
				for (Ref ref : refs) {
					if (ref.getName().startsWith(branchPrefix))
						res.add(ref);
				}
				// the current branch goes first
				String branchName = git.getRepository().getBranch();
				// findRef can return null, for example when HEAD is detached and getBranch yields
				// a commit id, and then the list keeps its original order.
				Ref headRef = git.getRepository().findRef(branchName);
				if (headRef!=null) {
					res.remove(headRef);
					res.add(0, headRef);
				}
				return res;
			} catch (GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}

	/**
	 * Takes the first seven characters; an id shorter than seven throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String shortenId(String id){
		return id.substring(0, 7);
	}

	/**
	 * Lists the full path of every file in the commit's tree, descending into directories by hand
	 * so directory entries themselves are never added.
	 */
	public ListenableFuture<List<String>> listFiles(RevCommit c){
		return execService.submit(() -> {
			try (Git git = openGit()) {
				List<String> res = new ArrayList<>();
				TreeWalk treeWalk = new TreeWalk( git.getRepository() );
				treeWalk.addTree(c.getTree().getId());
				treeWalk.setRecursive(false);
				while (treeWalk.next()) {
					String path = treeWalk.getPathString();
					if (treeWalk.isSubtree()) {
						treeWalk.enterSubtree();
					} else {
						res.add(path);
					}
				}
				return res;
			}
		});
	}

	/**
	 * Stages new and modified files, then stages deletions separately, because add with
	 * setUpdate(false) does not record removed files. Returns null instead of a commit when
	 * refuseEmpty is set and nothing changed.
	 */
	private RevCommit doCommit(Git git, String message, boolean refuseEmpty) throws GitAPIException {
		try {
			 git.add().addFilepattern(".").setUpdate(false).call();
			// getMissing holds files tracked in the index but gone from the working tree.
			Set<String> deleted = git.status().call().getMissing();
			if (!(deleted.isEmpty())) {
				RmCommand rm = git.rm();
				for (String removedFileName : deleted)
					rm.addFilepattern(removedFileName);
				rm.call();
			}
			return git.commit().setAllowEmpty(!refuseEmpty).setMessage(message).call();
		} catch (EmptyCommitException e){
			return null;
		}
	}

	public ListenableFuture<RevCommit> commitAsync(String message, boolean refuseEmpty){
		return execService.submit(() -> {
			try (Git git = openGit()) {
				return doCommit(git, message, refuseEmpty);
			} catch (GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}

	/**
	 * Returns null when the log has no HEAD to start from; other failures are reported and
	 * rethrown unchecked.
	 */
	public Iterator<RevCommit> listCommits() {
		Log.i(TAG, "listCommits");
		try (Git git = openGit()) {
			return git.log().all().call().iterator();
		} catch (NoHeadException e) {
			return null;
		} catch (GitAPIException e) {
			Stats.reportError(e);
			throw new Error(e);
		} catch (IOException e) {
			Stats.reportError(e);
			throw new Error(e);
		} catch (AppGitException e) {
			throw new RuntimeException(e);
		}
	}

	public ListenableFuture<Iterator<RevCommit>> listCommitsAsync() {
		return execService.submit(()->{
			try (Git git = openGit()) {
				return git.log().all().call().iterator();
			} catch (GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			} catch (IOException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}

	/**
	 * Resolves commitName to a commit, finds the path in its tree and returns the whole blob; a
	 * path absent from that commit fails the future with IllegalStateException.
	 */
	public ListenableFuture<byte[]> getContent(String commitName, String pathname){
		return execService.submit(() -> {
			byte[] bytes;
			try (Git git = openGit()) {
				Repository repository = git.getRepository();
				ObjectId lastCommitId = repository.resolve(commitName);
				try (RevWalk revWalk = new RevWalk(repository)) {
					RevCommit commit = revWalk.parseCommit(lastCommitId);
					RevTree tree = commit.getTree();
					try (TreeWalk treeWalk = new TreeWalk(repository)) {
						treeWalk.addTree(tree);
						// Recursive walking is needed so the filter can reach a file below a
						// directory; the first match is taken as the file.
						treeWalk.setRecursive(true);
						treeWalk.setFilter(PathFilter.create(pathname));
						if (!treeWalk.next()) {
							throw new IllegalStateException("Did not find expected file '" + pathname + "'");
						}
						ObjectId objectId = treeWalk.getObjectId(0);
						bytes = repository.open(objectId).getBytes();
					}
				}
			} catch (IOException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
			return bytes;
		});
	}

	/**
	 * For every commit in the log, across all refs, that touches the path, records the file's blob
	 * id, the commit time in seconds and the commit id; commits where the path no longer exists
	 * add nothing.
	 */
	public ListenableFuture<List<FileVersionInfo>> getFileVersions(String pathName){
		return execService.submit(() -> {
			List<FileVersionInfo> fvis = new ArrayList<>();
			try (Git git = openGit()) {
				Repository repository = git.getRepository();
				Iterable<RevCommit> logs = git.log().all().addPath(pathName).call();
				for (RevCommit rev_commit : logs) {
					RevTree tree = rev_commit.getTree();
					try (TreeWalk treeWalk = new TreeWalk(repository)) {
						treeWalk.addTree(tree);
						treeWalk.setRecursive(true);
						treeWalk.setFilter(PathFilter.create(pathName));
						if (treeWalk.next()) {
							ObjectId objectId = treeWalk.getObjectId(0);
							fvis.add(new FileVersionInfo(objectId.getName(), rev_commit.getCommitTime(), rev_commit.getName()));
						}
					}
				}
			} catch (IOException | GitAPIException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
			return fvis;
		});
	}

	/**
	 * Opens a second Git on the same folder to read the commit's tree; returns the blob id of the
	 * first entry matching the path, or null if the commit has no such file.
	 */
	private ObjectId getFileId(RevCommit commit, String pathname) throws IOException {
		try (Git git = openGit()) {
			RevTree tree = commit.getTree();
			try (TreeWalk treeWalk = new TreeWalk(git.getRepository())) {
				treeWalk.addTree(tree);
				treeWalk.setRecursive(true);
				treeWalk.setFilter(PathFilter.create(pathname));
				while (treeWalk.next())
					return treeWalk.getObjectId(0);
			}
		} catch (AppGitException e){
			throw new RuntimeException(e);
		}
		return null;
	}
	/**
	 * Returns the oldest commit in the unbroken run, walking back from commitName, in which the
	 * file keeps the same content it has at commitName, or null if the file is absent there.
	 */
	public ListenableFuture<String> getCommitForFile(String commitName, String pathname){
		Log.i(TAG, "getCommitForFile");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				Repository repository = git.getRepository();
				ObjectId lastCommitId = repository.resolve(commitName);
				try (RevWalk revWalk = new RevWalk(repository)) {
					RevCommit ci = revWalk.parseCommit(lastCommitId);
					ObjectId fileId = getFileId(ci, pathname);
					if (fileId == null)
						return null;
					revWalk.markStart(ci);
					// walk back while the file content stays the same
					RevCommit lastCommitForTheFile = null;
					// Commits without the file are skipped and do not end the run; the first
					// commit with different content stops the walk. Example: C3 and C2 hold blob X
					// and C1 holds blob Y; starting at C3 the walk ends at C1 and C2 is returned.
					for (RevCommit commit : revWalk) {
						try (TreeWalk treeWalk = TreeWalk.forPath(repository, pathname, commit.getTree())) {
							if (treeWalk != null) {
								if (treeWalk.getObjectId(0).equals(fileId))
									lastCommitForTheFile = commit;
								else
									break;
							}
						}
					}
					if (lastCommitForTheFile != null) {
						return lastCommitForTheFile.getName();
					}
				}
			} catch (IOException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
			return null;
		});
	}
	/**
	 * commitName is resolved and that object's raw bytes are read directly, so it is expected to
	 * name a blob such as an id from getFileVersions; when f is given the bytes are also written
	 * there, creating parent directories.
	 */
	public ListenableFuture<byte[]> getFileContent(String commitName, File f){
		Log.i(TAG, "getFileContent");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				ObjectId revOid = git.getRepository().resolve(commitName);
				byte[] data = git.getRepository().open(revOid).getBytes();
				if (f != null) {
					f.getParentFile().mkdirs();
					Files.write(data, f);
				}
				return data;
			} catch (IOException e) {
				Stats.reportError(e);
				throw new Error(e);
			}
		});
	}
	public ListenableFuture<Ref> createBranch(String branchName){
		Log.i(TAG, "createBranch");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				return git.branchCreate().setName(branchName).call();
			}
		});
	}
	/**
	 * Looks up the exact ref refs/heads/branchName; an I/O failure is reported as null, the same
	 * as a missing branch.
	 */
	public Ref getBranchRef(String branchName){
		try (Git git = openGit()) {
			return git.getRepository().getRefDatabase().exactRef(branchPrefix + branchName);
		} catch (IOException e) {
			return null;
		} catch (AppGitException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Opcodes handed to listeners: delete passes the branch name, rename passes old name, new name
	 * and new Ref, checkout passes the name and Ref.
	 */
	public static final int OP_BRANCH_DELETE = 501, OP_BRANCH_RENAME = 502, OP_BRANCH_CHECKOUT = 503;
	/**
	 * Force deletion removes the branch even if it is not merged; an empty result fails the future
	 * instead of notifying listeners.
	 */
	public ListenableFuture<Boolean> deleteBranch(String branchName){
		Log.i(TAG, "deleteBranch");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				List<String> branchesDeleted = git.branchDelete().setBranchNames(branchPrefix + branchName).setForce(true).call();
				if (branchesDeleted == null || branchesDeleted.isEmpty())
					throw new Error("Cannot delete branch " + branchName);
				notifyListeners(OP_BRANCH_DELETE, branchName);
				return true;
			}
		});

	}
	public ListenableFuture<Ref> renameBranch(String branchName, String newName){
		Log.i(TAG, "renameBranch");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				// The old name is given as a full ref while the new name is the short form.
				Ref ref = git.branchRename().setOldName(branchPrefix + branchName).setNewName(newName).call();
				notifyListeners(OP_BRANCH_RENAME, branchName, newName, ref);
				return ref;
			}
		});
	}
	/**
	 * The branch flag is used only as the force option of the checkout.
	 */
	public ListenableFuture<Ref> checkoutBranch(String branchName, boolean branch){
		Log.i(TAG, "checkoutBranch");
		return execService.submit(() -> {
			try (Git git = openGit()) {
				Ref ref = git.checkout().setName(branchName).setForced(branch).call();
				notifyListeners(OP_BRANCH_CHECKOUT, branchName, ref);
				return ref;
			}
		});
	}
	/**
	 * Hard-resets index and working tree to HEAD, then removes untracked files and untracked
	 * directories.
	 */
	public ListenableFuture<Boolean> discardChanges(){
		return execService.submit(() -> {
			try (Git git = openGit()) {
				git.reset().setMode(ResetCommand.ResetType.HARD).call();
				CleanCommand cleanCmd = git.clean();
				cleanCmd.setCleanDirectories(true);
				cleanCmd.call();
				return true;
			}
		});
	}
	/**
	 * Commits current work first (skipped if nothing changed), keeps the current tip reachable on
	 * a branch named Branch- plus the first seven characters of the HEAD id, then hard-resets the
	 * current branch to commitName.
	 */
	public ListenableFuture<Boolean> restoreCommit(String commitName, String commitMsg){
		return execService.submit(() -> {
			try (Git git = openGit()) {
				doCommit(git, commitMsg, true);
				try {
					git.branchCreate()
							.setName("Branch-" + shortenId(git.getRepository().resolve(Constants.HEAD).getName()))
							.call();
				} catch (Throwable t){}

				git.reset().setRef(commitName).setMode(ResetCommand.ResetType.HARD).call();

				return true;
			}
		});
	}

	/**
	 * Strips refs/heads/ from local branch names; any other ref name, such as
	 * refs/remotes/origin/main, is returned unchanged.
	 */
	public static String shortBranchName(Ref ref){
		String name = ref.getName();
		if (name.startsWith(branchPrefix))
			name = name.substring(branchPrefix.length());
		return name;
	}
}
