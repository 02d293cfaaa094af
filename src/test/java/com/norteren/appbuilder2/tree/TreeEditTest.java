/*
 * Exercises the editing actions of the tree screen, each followed by undo and redo, and checks
 * that the result reaches the saved file. Every test opens a new app through TreeScreen and
 * changes it by taps and dialogs. It then reads back the shown rows, a row's colour swatch, or
 * tree/app.easy in the app folder. Saving is observed at two points: the Run menu item, which also
 * starts RunActivity, and pausing the activity.
 */
package com.norteren.appbuilder2.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.RunActivity;

import com.rarepebble.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TreeEditTest {

    /**
     * Reads the app's tree file as UTF-8 text so the tests can search it for quoted values.
     */
    private static String saved(String app) throws Exception {
        return new String(Files.readAllBytes(new File(Apps.getAppFolder(app), "tree/app.easy").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void addNodeUndoRedoAndSave() throws Exception {
        TreeScreen s = TreeScreen.open("Adder");
        s.expand("features");
        s.tap(R.id.button_add);
        TreeScreen.pick("Activity");
        // The new app already has one Activity, so adding one gives two; the added one is named
        // Activity1.
        assertEquals(2, s.count("Activity"));
        assertTrue(s.text().contains("Activity1"));

        s.tap(R.id.button_undo);
        assertEquals(1, s.count("Activity"));
        s.tap(R.id.button_redo);
        assertEquals(2, s.count("Activity"));

        // Run saves the tree before launching, so the file read below already holds the new node.
        shadowOf(s.activity).clickMenuItem(R.id.run);
        TreeScreen.settle();
        assertTrue(saved("Adder").contains("\"Activity1\""));
        Intent run = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), run.getComponent().getClassName());
        // The run screen receives the app by its name extra.
        assertEquals("Adder", run.getStringExtra("name"));
    }

    @Test
    public void setAndPickValuesUndoRedo() throws Exception {
        TreeScreen s = TreeScreen.open("Values");
        s.edit("2.5", "packaging", "versionName");
        assertTrue(s.text().contains("2.5"));
        s.tap(R.id.button_undo);
        // Undo brings back the previous version name, 1.0, and redo brings back the edited one.
        assertTrue(!s.text().contains("2.5") && s.text().contains("1.0"));
        s.tap(R.id.button_redo);
        assertTrue(s.text().contains("2.5"));

        s.expand("features");
        s.expand("features", "Activity");
        s.tap(R.id.button_add);
        // Adding launchMode under the Activity gives it the value standard, which the pick dialog
        // then replaces.
        TreeScreen.pick("launchMode");
        s.select("launchMode");
        s.tap(R.id.button_pick);
        TreeScreen.pick("singleTop");
        assertTrue(s.text().contains("singleTop"));
        s.tap(R.id.button_undo);
        assertTrue(!s.text().contains("singleTop") && s.text().contains("standard"));
        s.tap(R.id.button_redo);
        assertTrue(s.text().contains("singleTop"));
        // Pausing the activity writes the tree, so both the edited version name and the picked
        // launch mode appear in the file.
        s.controller.pause();
        TreeScreen.settle();
        assertTrue(saved("Values").contains("\"singleTop\"") && saved("Values").contains("\"2.5\""));
    }

    @Test
    public void copyPasteMoveRemoveUndoRedo() throws Exception {
        TreeScreen s = TreeScreen.open("Mover");
        s.expand("features");
        s.select("features", "Activity");
        s.tap(R.id.button_copy);
        s.select("features");
        // paste_add adds the copied Activity as a new child of the selected features node.
        s.tap(R.id.button_paste_add);
        assertEquals(2, s.count("Activity"));
        s.tap(R.id.button_undo);
        assertEquals(1, s.count("Activity"));
        s.tap(R.id.button_redo);
        assertEquals(2, s.count("Activity"));
        // This undo returns to a single Activity, so the move test below starts from the existing
        // activity plus one freshly added.
        s.tap(R.id.button_undo);

        s.select("features");
        s.tap(R.id.button_add);
        TreeScreen.pick("Activity");
        // Two Activity names in the path pick the second Activity row after features, the one just
        // added as Activity1, because row() keeps searching after each match.
        s.select("features", "Activity", "Activity");
        s.tap(R.id.button_move_up);
        // Moving it up puts Activity1 ahead of Main in the shown text.
        assertTrue(s.text().indexOf("Activity1") < s.text().indexOf("Main"));
        s.tap(R.id.button_undo);
        assertTrue(s.text().indexOf("Main") < s.text().indexOf("Activity1"));
        s.tap(R.id.button_redo);
        assertTrue(s.text().indexOf("Activity1") < s.text().indexOf("Main"));

        // After the move, the first Activity row below features is Activity1, so that one is
        // removed and Main stays.
        s.select("features", "Activity");
        s.tap(R.id.button_remove);
        assertEquals(1, s.count("Activity"));
        assertTrue(s.text().contains("Main"));
        s.tap(R.id.button_undo);
        assertEquals(2, s.count("Activity"));
        s.tap(R.id.button_redo);
        assertTrue(!s.text().contains("Activity1"));

        s.expand("packaging");
        s.select("packaging", "versionName");
        s.tap(R.id.button_copy);
        s.select("packaging", "label");
        // Plain paste replaces the selected label's value with the copied version name, so the
        // label's old text Mover disappears.
        s.tap(R.id.button_paste);
        assertTrue(!s.text().contains("Mover"));
        s.tap(R.id.button_undo);
        assertTrue(s.text().contains("Mover"));
        s.tap(R.id.button_redo);
        assertTrue(!s.text().contains("Mover"));
    }

    @Test
    public void pickAColourUndoRedo() throws Exception {
        TreeScreen s = TreeScreen.open("Painter");
        s.expand("features");
        s.expand("features", "Activity");
        s.expand("features", "Activity", "contentView");
        // The path starts at contentView because row() only needs a run of names in order, not the
        // full path from the root.
        s.expand("contentView", "views");
        s.expand("contentView", "views", "TextView");
        s.select("views", "TextView", "android:textColor");
        // 0xFFFF0000 is the colour the new app's TextView starts with.
        assertEquals(0xFFFF0000, colour(s));
        s.tap(R.id.button_pick);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is the first child of the dialog's custom view area.
        ColorPickerView picker = (ColorPickerView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        picker.setColor(0xFF00FF00);
        // Setting the picker changes nothing until the positive button confirms the choice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TreeScreen.settle();
        assertEquals(0xFF00FF00, colour(s));
        s.tap(R.id.button_undo);
        assertEquals(0xFFFF0000, colour(s));
        s.tap(R.id.button_redo);
        assertEquals(0xFF00FF00, colour(s));
    }

    private static int colour(TreeScreen s) {
        // The row shows its colour as the background of the colorValue view, which is read back
        // here as a ColorDrawable.
        View swatch = s.row("views", "TextView", "android:textColor").findViewById(R.id.colorValue);
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }
}
