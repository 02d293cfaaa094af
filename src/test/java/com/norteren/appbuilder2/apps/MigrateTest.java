/*
 * Puts apps and keys in the old layout under the files folder (Apps/<name> and Keys/keystore1 with
 * its .pass) and then starts the home screen. It checks that the home screen opens the migration
 * screen on its own, that apps move to the new app folders, that apps without a keystore get the
 * shared one and that migration only happens once.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.MigrateFromOldAppBuilderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MigrateTest {

    /**
     * Creates the parent folders, because the old layout is built from nothing.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    @Test
    public void theHomeScreenMovesOldAppsOnceGivingThemTheOldKeystore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The old layout is rooted at the internal files folder.
        File old = context.getFilesDir();
        write(new File(old, "Apps/Shop/tree/app.easy"), "{}");
        write(new File(old, "Apps/Mine/tree/app.easy"), "{}");
        write(new File(old, "Apps/Mine/keystore.bks"), "own");
        write(new File(old, "Keys/keystore1"), "shared");
        write(new File(old, "Keys/keystore1.pass"), "secret");
        // Shop already exists in the new place, so the migrated Shop has to take the name "Shop
        // 2".
        Start.newApp("Shop");

        Activity home = Start.launch();
        // The home screen starts the migration screen itself, with no user tap.
        Activity migrate = Start.follow(home);
        assertTrue(migrate instanceof MigrateFromOldAppBuilderActivity);
        Start.waitFor(() -> ((TextView) migrate.findViewById(R.id.message)).getText().toString().contains("have been migrated"));

        // The whole old Apps folder is gone after a successful migration.
        assertFalse(new File(old, "Apps").exists());
        File shop = Apps.getAppFolder("Shop 2");
        assertEquals("{}", new String(Files.readAllBytes(new File(shop, "tree/app.easy").toPath())));
        // An app without its own keystore receives the shared keystore1 as keystore.bks, and its
        // password as keystore.pass.
        assertArrayEquals("shared".getBytes(), Files.readAllBytes(new File(shop, "keystore.bks").toPath()));
        assertArrayEquals("secret".getBytes(), Files.readAllBytes(new File(shop, "keystore.pass").toPath()));
        // An app with its own keystore keeps it and gets no password file.
        assertArrayEquals("own".getBytes(), Files.readAllBytes(new File(Apps.getAppFolder("Mine"), "keystore.bks").toPath()));
        assertFalse(new File(Apps.getAppFolder("Mine"), "keystore.pass").exists());

        // An app added to the old layout afterwards does not make a later launch start the
        // migration again.
        write(new File(old, "Apps/Late/tree/app.easy"), "{}");
        assertNull(shadowOf(Start.launch()).getNextStartedActivity());
    }
}
