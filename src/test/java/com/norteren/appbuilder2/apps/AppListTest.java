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

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Test
    public void theListShowsTheAppsNewestFirstAndOpensOne() throws Exception {
        Activity home = Start.launch();
        Screens.option(home, "Apps").performClick();
        Activity list = Screens.follow(home);
        Screens.await(() -> Screens.text(list).contains("No Apps"));

        Screens.newApp("Old");
        Screens.newApp("Recent");
        long old = System.currentTimeMillis() - 3_600_000;
        try (var files = Files.walk(Apps.getAppFolder("Old").toPath())) {
            files.forEach(p -> p.toFile().setLastModified(old));
        }
        Screens.option(home, "Apps").performClick();
        Activity shown = Screens.follow(home);
        ListView apps = shown.findViewById(R.id.appList);
        Screens.await(() -> apps.getAdapter().getCount() == 2);
        assertEquals("Recent", name(apps, 0));
        assertEquals("Old", name(apps, 1));
        assertTrue(Screens.text(shown).contains("com.example.old"));

        apps.performItemClick(apps.getChildAt(1), 1, 1);
        Activity app = Screens.follow(shown);
        assertTrue(app instanceof AppActivity);
        assertEquals("Old", ((TextView) app.findViewById(R.id.appName)).getText().toString());
        assertTrue(Screens.text(app).contains(app.getString(R.string.app_tree_title)));
    }

    private static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.appName)).getText().toString();
    }
}
