/*
 * Covers the Rename and Remove options on an app's home screen. Renaming is refused for a taken or
 * unchanged name; otherwise it moves the folder, drops the debug build and starts the app screen
 * under the new name. Removing needs the exact name, deletes the folder, starts the uninstall of
 * the app's package and makes an open home screen of that app close when it resumes.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.EditText;

import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;

import com.norteren.appbuilder2.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RenameRemoveTest {

    @Test
    public void renamingRefusesTakenNamesThenMovesTheAppAndDropsItsDebugBuild() throws Exception {
        Start.newApp("Tip");
        Start.newApp("Other");
        // A debug build left from the old name, which the rename must not carry over.
        new File(Apps.getAppFolder("Tip"), ".system/debug.apk").createNewFile();
        Activity app = Start.openApp("Tip");
        Start.option(app, "Rename").performClick();
        Activity rename = Start.follow(app);
        EditText editor = rename.findViewById(R.id.editor);
        Button done = rename.findViewById(R.id.buttonDone);
        // The unchanged name leaves Done disabled, as does the taken name below.
        assertFalse(done.isEnabled());
        editor.setText("Other");
        assertFalse(done.isEnabled());

        editor.setText("Tips");
        // checkedPerformClick fails if the button is not enabled and clickable, so it also proves
        // the new name was accepted.
        shadowOf(done).checkedPerformClick();
        assertFalse(Apps.getAppFolder("Tip").exists());
        assertTrue(new File(Apps.getAppFolder("Tips"), "tree/app.easy").isFile());
        assertFalse(new File(Apps.getAppFolder("Tips"), ".system/debug.apk").exists());
        Intent next = shadowOf(rename).getNextStartedActivity();
        // The started screen gets the new name as its "name" extra.
        assertEquals("Tips", next.getStringExtra("name"));
    }

    @Test
    public void removingWantsTheExactNameAndUninstallsAnInstalledApp() throws Exception {
        Start.newApp("Tip");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tip";
        // Registers com.example.tip, the package newApp derived from "Tip", so the app counts as
        // installed.
        shadowOf(Start.openApp("Tip").getPackageManager()).installPackage(installed);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("name", "Tip");
        // The controller is kept here so the test can drive this screen's lifecycle after the
        // removal.
        ActivityController<AppActivity> home = Robolectric.buildActivity(AppActivity.class, open).setup();
        Activity app = home.get();
        Start.option(app, "Remove").performClick();
        Activity remove = Start.follow(app);
        EditText typed = remove.findViewById(R.id.protection);
        Button button = remove.findViewById(R.id.remove);
        // The comparison is case-sensitive: "tip" does not match "Tip".
        typed.setText("tip");
        assertFalse(button.isEnabled());

        typed.setText("Tip");
        shadowOf(button).checkedPerformClick();
        assertFalse(Apps.getAppFolder("Tip").exists());
        Intent uninstall = shadowOf(remove).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The uninstall targets the app's package through a package: URI.
        assertEquals("package:com.example.tip", uninstall.getDataString());
        assertTrue(remove.isFinishing());
        // Pausing and resuming makes the app's home screen see that its app is gone.
        home.pause().resume();
        assertTrue("the app home of a removed app closes", app.isFinishing());
    }
}
