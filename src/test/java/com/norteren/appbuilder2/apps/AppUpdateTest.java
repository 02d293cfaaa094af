/*
 * Marks a freshly made app as made by an older version by writing _abVer 219 into its tree file,
 * and adds a special/google-services.json. It then checks that the app's home screen offers an
 * update and blocks editing until then. It runs the update screen and checks that the file moved
 * to firebase/, that _abVer became the current version and that AppInfo no longer reports an
 * update as needed.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.update.AppUpdateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void anOldAppIsUpdatedFromItsHomeScreen() throws Exception {
        Start.newApp("Old");
        File folder = Apps.getAppFolder("Old");
        File appEasy = new File(folder, "tree/app.easy");
        JSONObject tree = new JSONObject(new String(Files.readAllBytes(appEasy.toPath())));
        // Rewrites only the version field. The rest of the tree file stays as newApp made it.
        Files.write(appEasy.toPath(), tree.put("_abVer", 219).toString().getBytes());
        new File(folder, "special").mkdir();
        // The update screen lists this file and moves it to firebase/.
        Files.write(new File(folder, "special/google-services.json").toPath(), "{}".getBytes());

        Activity app = Start.openApp("Old");
        assertEquals(View.VISIBLE, app.findViewById(R.id.needUpdateSection).getVisibility());
        // While an update is pending, the tree editor is disabled but the Files option stays
        // usable.
        assertFalse(Start.option(app, app.getString(R.string.app_tree_title)).isEnabled());
        assertTrue(Start.option(app, "Files").isEnabled());

        app.findViewById(R.id.updateButton).performClick();
        Activity update = Start.follow(app);
        assertTrue(update instanceof AppUpdateActivity);
        assertTrue(Start.text(update).contains("google-services.json"));
        update.findViewById(R.id.update).performClick();
        // The update runs off the main thread, so the test waits for "Done" in the screen's text.
        Start.waitFor(() -> Start.text(update).contains("Done"));

        assertTrue(new File(folder, "firebase/google-services.json").isFile());
        assertEquals(AppBuilder.getVersion(),
                new JSONObject(new String(Files.readAllBytes(appEasy.toPath()))).getInt("_abVer"));
        // AppInfo.get reads the app again, so a false needUpdate shows the updated file on disk,
        // not a cached flag.
        assertFalse(AppInfo.get("Old").needUpdate);
    }
}
