/*
 * Checks the tree screen's search, its validation marks, reopening it with a chosen node, and how
 * it handles an unreadable tree file. Each test builds a fresh app through TreeScreen.open and
 * drives the screen only by taps and dialogs. After every action, TreeScreen.settle waits for the
 * background executors and the main looper, so the assertions read finished views. The search and
 * edit dialogs are fetched as the latest dialog Robolectric recorded, so each must be read before
 * another dialog opens.
 */
package com.norteren.appbuilder2.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.app_types.CommonNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers fix the screen size the tests run at; TreeScreen.row and count only search the
 * tree's child views, so the rows they look for have to fit on this screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TreeCheckTest {

    private static String selectedName(TreeScreen s) {
        // Casts the selected node to CommonNode to read its card name, which the tests compare
        // with the name shown on the row.
        return ((CommonNode) s.tree().getSelectedNode()).getCardName();
    }

    @Test
    public void searchFindsAndSelectsANode() throws Exception {
        TreeScreen s = TreeScreen.open("Finder");
        s.tap(R.id.button_search);
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edit)).setText("ve");
        TreeScreen.settle();
        // Two characters give only this hint, which is read from the whole dialog window rather
        // than from the result list.
        assertTrue(Start.screenText(search.getWindow().getDecorView(), "").contains("Need at least 3 characters"));
        ((EditText) search.findViewById(R.id.edit)).setText("versionco");
        TreeScreen.settle();
        ListView results = search.findViewById(R.id.list);
        // The lower-case query still matches versionCode, and matches only that one node.
        assertEquals(1, results.getCount());
        // Clicks the first result with a view built from the adapter, as TreeScreen.pick does.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        TreeScreen.settle();
        assertEquals("versionCode", selectedName(s));
        assertTrue(s.row("packaging", "versionCode").findViewById(R.id.nodeViewHolder).isSelected());
    }

    @Test
    public void validationMarksAWrongValueInTheTree() throws Exception {
        TreeScreen s = TreeScreen.open("Checker");
        // A value that starts with a digit and contains spaces is rejected as a package name.
        s.edit("9 not a package", "packaging", "packageName");

        View row = s.row("packaging", "packageName");
        assertEquals(R.drawable.fold_button_invalid,
                shadowOf(row.findViewById(R.id.foldButton).getBackground()).getCreatedFromResId());
        // The parent row gets a different drawable, marking that a child below it is invalid.
        assertEquals(R.drawable.fold_button_child_invalid,
                shadowOf(s.row("packaging").findViewById(R.id.foldButton).getBackground()).getCreatedFromResId());
        assertTrue(Start.screenText(s.activity.findViewById(R.id.bottomArea), "").contains("Invalid package name"));

        // Undo restores the old value, and once validation has run again after settle, the mark
        // goes back to normal.
        s.tap(R.id.button_undo);
        assertEquals(R.drawable.fold_button_normal,
                shadowOf(s.row("packaging", "packageName").findViewById(R.id.foldButton).getBackground()).getCreatedFromResId());
    }

    @Test
    public void reopeningSelectsTheNodeAskedForAndKeepsUndo() throws Exception {
        TreeScreen s = TreeScreen.open("Console");
        s.expand("features");
        s.tap(R.id.button_add);
        TreeScreen.pick("Activity");
        s.select("settings");
        int settingsId = ((CommonNode) s.tree().getSelectedNode()).getIntId();
        // Selecting another node last makes the check below prove that the intent extra, not the
        // last selection, decides what is selected.
        s.select("packaging");
        // The first screen is destroyed before the second starts; undo and redo still working
        // afterwards shows the edit history outlives the activity.
        s.controller.pause().stop().destroy();
        TreeScreen.settle();

        Intent intent = new Intent(s.activity.getIntent()).putExtra("selectedNode", settingsId);
        TreeScreen again = TreeScreen.start(intent);
        assertEquals("settings", selectedName(again));
        assertTrue(again.text().contains("Activity1"));
        again.tap(R.id.button_undo);
        assertTrue(!again.text().contains("Activity1"));
        again.tap(R.id.button_redo);
        assertTrue(again.text().contains("Activity1"));
    }

    @Test
    public void aTreeThatCannotBeReadShowsTheError() throws Exception {
        TreeScreen s = TreeScreen.open("Broken");
        // The first screen is closed before the file is overwritten, because pausing it saves the
        // tree and would write valid content back.
        s.controller.pause().stop().destroy();
        TreeScreen.settle();
        Files.write(new File(Apps.getAppFolder("Broken"), "tree/app.easy").toPath(), "{not json".getBytes());
        TreeScreen broken = TreeScreen.start(new Intent(s.activity.getIntent()));
        String shown = Start.screenText(broken.activity.findViewById(R.id.fragmentContainer), "");
        assertTrue(shown, shown.trim().startsWith("Error") && shown.contains("JSONException"));
        // After a failed load the activity holds no tree.
        assertTrue(broken.activity.getAppTree() == null);
    }
}
