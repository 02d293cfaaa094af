/*
 * Opens the app list from the home screen, first while empty and then with two apps. Its ordering
 * check rests on file modification times: the apps are sorted newest first, and tapping a row
 * opens that app's home screen.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Test
    public void theListShowsTheAppsNewestFirstAndOpensOne() throws Exception {
        Activity home = Start.launch();
        Start.option(home, "Apps").performClick();
        Activity list = Start.follow(home);
        // With no apps, the list shows its empty message once loading is done.
        Start.waitFor(() -> Start.text(list).contains("No Apps"));

        Start.newApp("Old");
        Start.newApp("Recent");
        // Backdates every file of Old by an hour, so the order does not depend on two apps made
        // within the same millisecond.
        long old = System.currentTimeMillis() - 3_600_000;
        try (var files = Files.walk(Apps.getAppFolder("Old").toPath())) {
            files.forEach(p -> p.toFile().setLastModified(old));
        }
        // The list is opened again so that it loads the two apps made after the first one.
        Start.option(home, "Apps").performClick();
        Activity shown = Start.follow(home);
        ListView apps = shown.findViewById(R.id.appList);
        // The adapter fills in asynchronously, so the test waits for both entries.
        Start.waitFor(() -> apps.getAdapter().getCount() == 2);
        assertEquals("Recent", name(apps, 0));
        assertEquals("Old", name(apps, 1));
        assertTrue(Start.text(shown).contains("com.example.old"));

        // Position 1 is Old after sorting. The id passed is not read by this test.
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        Activity app = Start.follow(shown);
        assertTrue(app instanceof AppActivity);
        assertEquals("Old", ((TextView) app.findViewById(R.id.appName)).getText().toString());
        assertTrue(Start.text(app).contains(app.getString(R.string.app_tree_title)));
    }

    /**
     * Reads the name from the row view at position. This works because both rows are laid out as
     * children of the list.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.appName)).getText().toString();
    }
}
