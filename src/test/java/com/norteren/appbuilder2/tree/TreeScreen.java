/*
 * Test helper that drives one app's tree screen the way a user would. It creates the app, opens
 * the tree screen from the home screen's first feature item, then finds rows by their shown names,
 * taps buttons and answers dialogs. Each action ends with settle(), which waits on the model's and
 * the tree view's executors and runs the main looper, so the next lookup sees finished views. Rows
 * are found only among the tree's current child views, so a row must be expanded into view before
 * it can be selected.
 */
package com.norteren.appbuilder2.tree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.android.tree.TreeView;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.app.TreeActivity;
import com.norteren.appbuilder2.ui.app.TreeActivityModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the tree screen of one app the way a user does, from the app's home screen. */
class TreeScreen {
    /**
     * Kept so tests can pause, stop and destroy the activity and then reopen it with start().
     */
    final ActivityController<TreeActivity> controller;
    final TreeActivity activity;

    private TreeScreen(ActivityController<TreeActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Creates the app through the model, opens its home screen and taps the Tree entry. */
    static TreeScreen open(String name) throws Exception {
        Start.launch();
        Start.newApp(name);
        Activity home = Start.openApp(name);
        ((ViewGroup) home.findViewById(R.id.featureItems)).getChildAt(0).performClick();
        // Tapping the first feature item only records an intent; start() launches it.
        return start(shadowOf(home).getNextStartedActivity());
    }

    static TreeScreen start(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the background work
        // is waited for.
        TreeScreen screen = new TreeScreen(Robolectric.buildActivity(TreeActivity.class, intent).setup());
        settle();
        return screen;
    }

    /** Lets the loader, the tree builder, the validator and the dialogs' filter threads finish. */
    static void settle() throws Exception {
        // Four rounds allow for work that starts more work: a background task posts to the main
        // thread, which may queue another task that needs its own round.
        for (int i = 0; i < 4; i++) {
            // Waiting on an empty task returns only once the executor has run it, so tasks queued
            // ahead of it have been taken up.
            TreeActivityModel.execService.submit(() -> { }).get();
            TreeView.execService.submit(() -> { }).get();
            // The sleep gives background threads time to post their results before the looper is
            // run.
            Thread.sleep(40);
            // Advancing the main looper by 300 ms also runs posts delayed by up to that long.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    TreeView tree() {
        return activity.findViewById(R.id.treeView);
    }

    /** The row reached by following the card names down the shown list, e.g. "features", "Activity". */
    View row(String... path) {
        TreeView tree = tree();
        // at carries over between names, so each name is searched only below the row matched for
        // the previous name.
        int at = 0;
        View found = null;
        for (String name : path) {
            found = null;
            // The loop's increment runs once more after a match, which leaves at just past the
            // found row.
            for (; at < tree.getChildCount() && found == null; at++) {
                View row = tree.getChildAt(at);
                if (shows(row, name))
                    found = row;
            }
            // A missing row fails with the whole tree text, which shows what was on screen.
            if (found == null)
                throw new AssertionError("no row " + name + " in:\n" + text());
        }
        // An empty path returns null.
        return found;
    }

    /** Whether the row's name, or its type when it has no name, is text. */
    private static boolean shows(View row, String text) {
        TextView name = row.findViewById(R.id.cardName);
        // Rows without a visible name are matched by their type label instead.
        TextView label = name.getVisibility() == View.VISIBLE ? name : row.findViewById(R.id.cardType);
        return label.getVisibility() == View.VISIBLE && text.contentEquals(label.getText());
    }

    void select(String... path) throws Exception {
        row(path).performClick();
        settle();
    }

    /** Expands the row's parent, selects the row and sets its value through the edit dialog. */
    void edit(String value, String parent, String name) throws Exception {
        expand(parent);
        select(parent, name);
        tap(R.id.button_edit);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editor)).setText(value);
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Selects the row, then taps it again, which shows its children. */
    void expand(String... path) throws Exception {
        select(path);
        // The second click, on the row that is now selected, shows its children.
        row(path).performClick();
        settle();
    }

    void tap(int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        settle();
    }

    String text() {
        return Start.screenText(tree(), "");
    }

    int count(String cardName) {
        int n = 0;
        // Counts only the rows currently shown, so children that are folded away are not included.
        for (int i = 0; i < tree().getChildCount(); i++)
            if (shows(tree().getChildAt(i), cardName))
                n++;
        return n;
    }

    /** Taps the entry titled title in the open select dialog. */
    static void pick(String title) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.select_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each entry's view is built from the adapter to read its itemName, without relying on
            // the list being laid out.
            View item = list.getAdapter().getView(i, null, list);
            if (title.contentEquals(((TextView) item.findViewById(R.id.itemName)).getText())) {
                // Both position and id are passed as i.
                list.performItemClick(item, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + title + " in:\n" + Start.screenText(list, ""));
    }
}
