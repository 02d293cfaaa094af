/*
 * Drives the app's version-control screens and checks what they show against the JGit repository
 * in the app's folder under the external files dir. Static helpers open screens through Screens
 * and read and write UTF-8 files. They wait by calling Screens.idle() a bounded number of times
 * until text, rows, commits or log entries appear, and fail with an assertion if they never do.
 * The tests cover commits and history, file history and a revert while the screen is recreated,
 * branches, status lists, restoring an older commit, automatic commits, and pushing to and pulling
 * from a bare file: repository.
 */
package com.norteren.appbuilder2.vcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.git.commit.CommitActivity;
import com.norteren.appbuilder2.ui.git.commit_info.CommitInfoActivity;
import com.norteren.appbuilder2.ui.git.file.CommittedFileActivity;
import com.norteren.appbuilder2.ui.git.file.RevertFileActivity;
import com.norteren.appbuilder2.ui.git.history.CommitHistoryActivity;

import com.norteren.appbuilder2.ui.git.branches.BranchActivity;
import com.norteren.appbuilder2.ui.git.branches.CheckoutBranchActivity;
import com.norteren.appbuilder2.ui.git.branches.CreateBranchActivity;
import com.norteren.appbuilder2.ui.git.branches.ListBranchesActivity;
import com.norteren.appbuilder2.ui.git.branches.RenameBranchActivity;

import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.ui.git.status.StatusActivity;

import com.norteren.appbuilder2.git.RemoteSettings;
import com.norteren.appbuilder2.ui.git.remote.RemoteActivity;
import com.norteren.appbuilder2.ui.git.remote.RemoteOperationInProgress;
import com.norteren.appbuilder2.ui.git.remote.RemoteSettingsActivity;

import org.eclipse.jgit.api.Git;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class VersionControlTest {

    /** The version-control screen of a new app. */
    static Activity versionControl(String app) throws Exception {
        // Creates the app, then opens the version-control option from its app screen and returns
        // the activity it started.
        Screens.newApp(app);
        return Screens.option(Screens.appScreen(app), R.string.app_vc_title);
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Waits until the screen shows text. */
    static void await(Activity activity, String text) {
        // Up to 100 idle rounds, stopping early once the text shows; if it never does, the
        // assertion message prints the whole screen text.
        for (int i = 0; i < 100 && !Screens.text(activity).contains(text); i++)
            Screens.idle();
        assertTrue("no \"" + text + "\" in:\n" + Screens.text(activity), Screens.text(activity).contains(text));
    }

    /** Commits from the version-control screen with message. */
    static void commit(Activity vc, String message) {
        CommitActivity commit = Screens.option(vc, R.string.app_vc_commit_title);
        // Waits for Commit before typing and for Commit done. after the click, so a commit that
        // does not finish fails in await.
        await(commit, "Commit");
        ((EditText) commit.findViewById(R.id.message)).setText(message);
        commit.findViewById(R.id.commit).performClick();
        await(commit, "Commit done.");
    }

    /** Clicks the link that reads text in view. */
    static void clickLink(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // A span matches only when the text it covers equals text exactly; the first match is
            // clicked and any later ones are ignored.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + text + " in " + spanned);
    }

    static CommitInfoActivity latestCommitInfo(Activity vc) {
        CommitHistoryActivity history = Screens.option(vc, R.string.app_vc_commit_history_title);
        RecyclerView list = history.findViewById(R.id.commitList);
        // The history fills its list asynchronously; child 0 is the newest commit, which the
        // history test shows listed above older ones.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++)
            Screens.idle();
        list.getChildAt(0).performClick();
        CommitInfoActivity info = Screens.next(history);
        // Waits up to 50 rounds for the files view, but returns the activity even if the view
        // never appears.
        for (int i = 0; i < 50 && info.findViewById(R.id.files) == null; i++)
            Screens.idle();
        return info;
    }

    @Test
    public void aCommitShowsInTheHistoryAndInCommitInfo() throws Exception {
        Activity vc = versionControl("Versions");
        CommitActivity nothing = Screens.option(vc, R.string.app_vc_commit_title);
        await(nothing, "No changes to commit.");

        File notes = new File(vc.getExternalFilesDir(null), "apps/Versions/assets/notes.txt");
        write(notes, "one");
        commit(vc, "Add notes");

        CommitHistoryActivity history = Screens.option(vc, R.string.app_vc_commit_history_title);
        await(history, "Add notes");
        await(history, "Initial commit");
        String screen = Screens.text(history);
        // Newest first: the new commit is listed above the initial one the app started with.
        assertTrue(screen.indexOf("Add notes") < screen.indexOf("Initial commit"));
        assertFalse(screen.contains("Empty"));

        CommitInfoActivity info = latestCommitInfo(vc);
        assertEquals("Add notes", ((TextView) info.findViewById(R.id.message)).getText().toString());
        // Every path the commit changed is listed, each followed by a newline: the new asset and
        // tree/app.easy.
        assertEquals("assets/notes.txt\ntree/app.easy\n", ((TextView) info.findViewById(R.id.files)).getText().toString());
        // One clickable parent link, for the initial commit; the range 0 to 100 spans the whole
        // short text.
        assertEquals(1, ((Spanned) ((TextView) info.findViewById(R.id.parents)).getText()).getSpans(0, 100, ClickableSpan.class).length);
    }

    @Test
    public void aFileHistoryShowsEachVersionAndRevertsTheFileToOne() throws Exception {
        Activity vc = versionControl("Reverts");
        File notes = new File(vc.getExternalFilesDir(null), "apps/Reverts/assets/notes.txt");
        write(notes, "first text");
        commit(vc, "First");
        write(notes, "second text");
        commit(vc, "Second");

        CommitInfoActivity info = latestCommitInfo(vc);
        clickLink(info.findViewById(R.id.files), "assets/notes.txt");
        CommittedFileActivity file = Screens.next(info);
        await(file, "second text");
        ListView versions = file.findViewById(R.id.list);
        // One row per committed version of the file; row 1 is the older First version.
        assertEquals(2, versions.getCount());

        versions.performItemClick(versions.getChildAt(1), 1, 1);
        await(file, "first text");
        shadowOf(file).clickMenuItem(R.id.revert);
        // Robolectric only records the start of RevertFileActivity, so it is built and set up from
        // that intent.
        ActivityController<RevertFileActivity> revert =
                Robolectric.buildActivity(RevertFileActivity.class, shadowOf(file).getNextStartedActivity()).setup();
        await(revert.get(), "Done");
        assertEquals("first text", read(notes));
        // Recreating after the copy has finished must keep the OK result.
        revert.recreate();
        assertEquals("the screen turned after the revert", Activity.RESULT_OK, shadowOf(revert.get()).getResultCode());

        // The screen turns while the copy waits to write: its target is a pipe that is read only afterwards.
        versions.performItemClick(versions.getChildAt(0), 0, 0);
        await(file, "second text");
        shadowOf(file).clickMenuItem(R.id.revert);
        File pipe = new File(notes.getPath() + ".pipe");
        // mkfifo must exit 0, so the host needs that command; a write to a fifo blocks until a
        // reader opens it, so the copy cannot finish before the recreate below.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        // The dst extra points the revert's copy at the pipe instead of the notes file.
        Intent slow = shadowOf(file).getNextStartedActivity().putExtra("dst", pipe.getPath());
        ActivityController<RevertFileActivity> turned = Robolectric.buildActivity(RevertFileActivity.class, slow).setup();
        turned.recreate();
        // The reader runs on a daemon thread, so a copy that never writes cannot keep the JVM
        // alive; get() returns once the writer closes the pipe.
        FutureTask<byte[]> copied = new FutureTask<>(() -> Files.readAllBytes(pipe.toPath()));
        Thread reader = new Thread(copied);
        reader.setDaemon(true);
        reader.start();
        await(turned.get(), "Done");
        assertEquals("the screen turned during the revert", Activity.RESULT_OK, shadowOf(turned.get()).getResultCode());
        assertEquals("second text", new String(copied.get(), StandardCharsets.UTF_8));
    }

    static String currentBranch(File app) throws Exception {
        // Opens the repository in the app folder, returns the short name of the checked-out branch
        // and closes the repository again.
        try (Git git = Git.open(app)) {
            return git.getRepository().getBranch();
        }
    }

    static BranchActivity openBranch(ListBranchesActivity list, String name) {
        ListView view = list.findViewById(R.id.list);
        for (int i = 0; i < view.getCount(); i++) {
            View row = view.getChildAt(i);
            // Matches by prefix and opens the first row whose name text starts with name.
            if (((TextView) row.findViewById(R.id.name)).getText().toString().startsWith(name)) {
                view.performItemClick(row, i, i);
                return Screens.next(list);
            }
        }
        throw new AssertionError("no branch " + name + " in:\n" + Screens.text(list));
    }

    @Test
    public void branchesAreCreatedRenamedCheckedOutAfterUncommittedChangesAndDeleted() throws Exception {
        Activity vc = versionControl("Branchy");
        File app = new File(vc.getExternalFilesDir(null), "apps/Branchy");
        ListBranchesActivity list = Screens.option(vc, R.string.app_vc_branches_title);
        await(list, "master");

        shadowOf(list).clickMenuItem(R.id.createBranch);
        CreateBranchActivity create = Screens.next(list);
        ((EditText) create.findViewById(R.id.name)).setText("feature");
        create.findViewById(R.id.create).performClick();
        // Creating finishes the screen when done; returnResult hands its result to the list, which
        // then shows the new branch.
        for (int i = 0; i < 50 && !create.isFinishing(); i++)
            Screens.idle();
        Screens.returnResult(list, create);
        await(list, "feature");

        BranchActivity branch = openBranch(list, "feature");
        await(branch, "feature");
        shadowOf(branch).clickMenuItem(R.id.rename);
        RenameBranchActivity rename = Screens.next(branch);
        ((EditText) rename.findViewById(R.id.name)).setText("topic");
        rename.findViewById(R.id.rename).performClick();
        for (int i = 0; i < 50 && !rename.isFinishing(); i++)
            Screens.idle();
        Screens.returnResult(branch, rename);
        // A rename finishes the old branch screen and starts a new one, which is fetched next and
        // must show the new name.
        assertTrue(branch.isFinishing());
        branch = Screens.next(branch);
        await(branch, "topic");

        // a change not yet committed: the checkout offers to commit or discard it
        File page = new File(app, "assets/page.html");
        write(page, "<p>draft</p>");
        // page.html is new and uncommitted, so the checkout screen offers to discard it; clicking
        // commit keeps the draft and then switches to topic.
        shadowOf(branch).clickMenuItem(R.id.checkout);
        CheckoutBranchActivity checkout = Screens.next(branch);
        await(checkout, checkout.getString(R.string.vcs_discard_changes));
        checkout.findViewById(R.id.commit).performClick();
        await(checkout, "Branch 'topic' checked out.");
        assertEquals("topic", currentBranch(app));
        assertFalse(page.exists()); // committed on master, which topic branched from before

        write(page, "<p>changed</p>");
        list = Screens.option(vc, R.string.app_vc_branches_title);
        await(list, "master");
        BranchActivity master = openBranch(list, "master");
        shadowOf(master).clickMenuItem(R.id.checkout);
        checkout = Screens.next(master);
        // The change is now a modification; discarding it drops changed, and master's committed
        // draft comes back.
        await(checkout, checkout.getString(R.string.vcs_commit_changes));
        checkout.findViewById(R.id.discard).performClick();
        await(checkout, "Branch 'master' checked out.");
        assertEquals("master", currentBranch(app));
        assertEquals("<p>draft</p>", read(page));

        branch = openBranch(list, "topic");
        shadowOf(branch).clickMenuItem(R.id.delete);
        // The delete asks for confirmation in an AlertDialog; idling lets the dialog show before
        // its positive button is clicked.
        Screens.idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(branch, "Branch deleted.");
        try (Git git = Git.open(app)) {
            // Only master remains.
            assertEquals(1, git.branchList().call().size());
        }
    }

    @Test
    public void statusListsModifiedNewAndRemovedFiles() throws Exception {
        Activity vc = versionControl("Changes");
        File app = new File(vc.getExternalFilesDir(null), "apps/Changes");
        write(new File(app, "assets/keep.txt"), "a");
        write(new File(app, "assets/gone.txt"), "b");
        commit(vc, "Two files");
        // Since the commit, keep.txt has been changed, gone.txt deleted and new.txt added.
        write(new File(app, "assets/keep.txt"), "changed");
        new File(app, "assets/gone.txt").delete();
        write(new File(app, "assets/new.txt"), "c");

        StatusActivity status = Screens.option(vc, R.string.app_vc_status_title);
        await(status, "assets/new.txt");
        // A deleted file also counts as modified, so gone.txt appears in both the modified and the
        // removed lists.
        assertEquals("assets/gone.txt,assets/keep.txt", listed(status, R.id.modifiedList));
        assertEquals("assets/new.txt", listed(status, R.id.newList));
        assertEquals("assets/gone.txt", listed(status, R.id.removedList));
        assertFalse(status.findViewById(R.id.noModified).isShown());
    }

    static String listed(Activity activity, int listId) {
        // Joins the filename of every adapter row with commas; getView builds each row, so rows
        // that are not laid out are counted too.
        ListView list = activity.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.filename)).getText());
        }
        return out.toString();
    }

    @Test
    public void restoringACommitPutsItsFilesBackAndKeepsTheLaterStateOnABranch() throws Exception {
        Activity vc = versionControl("Restore");
        File app = new File(vc.getExternalFilesDir(null), "apps/Restore");
        File notes = new File(app, "assets/notes.txt");
        write(notes, "old");
        commit(vc, "Old notes");
        write(notes, "new");
        commit(vc, "New notes");
        // The newest text stays uncommitted, and the restore must not lose it.
        write(notes, "newest, not committed");

        CommitInfoActivity latest = latestCommitInfo(vc);
        // The parents text, trimmed, is all one link, so this clicks the single parent, Old notes.
        clickLink(latest.findViewById(R.id.parents), ((TextView) latest.findViewById(R.id.parents)).getText().toString().trim());
        CommitInfoActivity old = Screens.next(latest);
        await(old, "Old notes");
        shadowOf(old).clickMenuItem(R.id.restore);
        Activity restore = Screens.next(old);
        await(restore, "Done");
        assertEquals("old", read(notes));

        try (Git git = Git.open(app)) {
            // HEAD moves back to Old notes, while a branch whose name starts with Branch- keeps
            // the later state, uncommitted newest text included.
            assertEquals("Old notes", git.log().setMaxCount(1).call().iterator().next().getFullMessage());
            String kept = null;
            for (org.eclipse.jgit.lib.Ref ref : git.branchList().call())
                if (ref.getName().startsWith("refs/heads/Branch-"))
                    kept = ref.getName();
            // Resolves the notes.txt blob in that branch's tree using the rev:path syntax.
            org.eclipse.jgit.lib.ObjectId id = git.getRepository().resolve(kept + ":assets/notes.txt");
            assertEquals("newest, not committed", new String(git.getRepository().open(id).getBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theAppScreenCommitsChangesWhenAutoCommitIsOn() throws Exception {
        File app = Screens.newApp("Auto");
        Screens.appScreen("Auto");
        write(new File(app, "assets/a.txt"), "a");
        // With auto-commit off, reopening the app screen leaves only the commit the new app
        // started with.
        Settings.setAutoCommit(false);
        Screens.appScreen("Auto");
        awaitCommits(app, 1);
        // Turned on, reopening the app screen commits the new asset with the message Automatic
        // commit.
        Settings.setAutoCommit(true);
        Screens.appScreen("Auto");
        awaitCommits(app, 2);
        try (Git git = Git.open(app)) {
            assertEquals("Automatic commit", git.log().setMaxCount(1).call().iterator().next().getFullMessage());
        }
    }

    static void awaitCommits(File app, int count) throws Exception {
        int n = 0;
        // Re-reads the whole log after each idle round, resetting n each time, for up to 50
        // rounds; the count from the last round is asserted.
        for (int i = 0; i < 50; i++) {
            Screens.idle();
            n = 0;
            try (Git git = Git.open(app)) {
                for (Object c : git.log().call())
                    n++;
            }
            if (n == count)
                break;
        }
        assertEquals(count, n);
    }

    /** Waits until the remote screen logs count operations and shows its menu again. */
    static void awaitLog(RemoteActivity remote, int count) {
        ViewGroup log = remote.findViewById(R.id.logItems);
        // Waits until at least count log rows exist and no remote operation is running, so the
        // menu is usable again; the count must then match exactly.
        for (int i = 0; i < 100 && (log.getChildCount() < count || RemoteOperationInProgress.isInProgress()); i++)
            Screens.idle();
        assertEquals(count, log.getChildCount());
    }

    @Test
    public void aFileUrlRemoteTakesAPushAndGivesBackACommitMadeThere() throws Exception {
        // The in-progress flag is static, and an earlier test could have left it set.
        RemoteOperationInProgress.clear();
        Activity vc = versionControl("Remote");
        File app = new File(vc.getExternalFilesDir(null), "apps/Remote");
        write(new File(app, "assets/local.txt"), "local");
        commit(vc, "Local work");
        File bare = new File(vc.getExternalFilesDir(null), "remote.git");
        Git.init().setBare(true).setDirectory(bare).call().close();

        RemoteActivity remote = Screens.option(vc, R.string.app_vc_remote_title);
        RemoteSettingsActivity settings = Screens.option(remote, R.string.remote_settings_title);
        ((RadioButton) settings.findViewById(R.id.useOther)).setChecked(true);
        EditText url = settings.findViewById(R.id.otherUrl);
        // A path without a scheme leaves Save disabled.
        url.setText("srv/remote.git");
        assertFalse(settings.findViewById(R.id.save).isEnabled());
        url.setText(bare.toURI().toString().replaceFirst("^file:/+", "file:///"));
        assertTrue(settings.findViewById(R.id.save).isEnabled());
        ((EditText) settings.findViewById(R.id.token)).setText("unused");
        settings.findViewById(R.id.save).performClick();
        assertTrue(settings.isFinishing());
        // The saved URL is read back through RemoteSettings for the app named Remote.
        assertEquals(url.getText().toString(), new RemoteSettings("Remote").getOtherUrl());

        Screens.click(remote, R.string.remote_push_title);
        awaitLog(remote, 1);
        await(remote, "DONE");
        try (Git local = Git.open(app); Git there = Git.open(bare)) {
            // After the push, the bare repository's master points at the local HEAD.
            assertEquals(local.getRepository().resolve("HEAD"), there.getRepository().resolve("refs/heads/master"));
        }

        File elsewhere = new File(vc.getExternalFilesDir(null), "elsewhere");
        // A second clone commits and pushes a new file, so the bare repository is one commit ahead
        // of the app.
        try (Git other = Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(elsewhere).call()) {
            write(new File(elsewhere, "assets/remote.txt"), "from the remote");
            other.add().addFilepattern(".").call();
            other.commit().setMessage("Remote work").call();
            other.push().call();
        }
        Screens.click(remote, R.string.remote_pull_title);
        awaitLog(remote, 2);
        // The pull fast-forwards the app onto that commit and writes its file into the app folder.
        await(remote, "FAST FORWARD");
        assertEquals("from the remote", read(new File(app, "assets/remote.txt")));
    }

    @Test
    public void aPushWithoutRemoteSettingsIsLoggedAsFailedAndFreesTheMenu() throws Exception {
        RemoteOperationInProgress.clear();
        Activity vc = versionControl("NoRemote");
        RemoteActivity remote = Screens.option(vc, R.string.app_vc_remote_title);
        // Without saved remote settings the push still gets a log entry, saying No credentials
        // provided, and the first feature item is enabled again.
        Screens.click(remote, R.string.remote_push_title);
        awaitLog(remote, 1);
        await(remote, "No credentials provided");
        assertTrue(((ViewGroup) remote.findViewById(R.id.featureItems)).getChildAt(0).isEnabled());
    }
}
