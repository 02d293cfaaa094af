/*
 * Drives the import screen from the home screen through the app list's menu, answering its
 * document chooser with a FileProvider URI. One test feeds it crafted zips: one valid app with
 * mixed entries, and one with no app tree. The other test takes the zip produced by sharing an app
 * and imports it back, expecting a second copy under a new name with the debug build left out.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.ImportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImportShareTest {

    /** Home, Apps, Import; the chooser answers with the given document. */
    private static Activity importFromHome(Uri chosen) throws Exception {
        Activity home = Start.launch();
        Start.option(home, "Apps").performClick();
        Activity list = Start.follow(home);
        // The import entry sits in the app list's options menu, not among the option rows.
        shadowOf(list).clickMenuItem(R.id.importApp);
        Activity screen = Start.follow(list);
        assertTrue(screen instanceof ImportActivity);
        // The import screen starts a chooser for result on opening. The test answers that exact
        // intent with the document, as a picker would.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        return screen;
    }

    private static String log(Activity screen) {
        return ((TextView) screen.findViewById(R.id.log)).getText().toString();
    }

    /**
     * Each entry's content is its own name. This lets a test check both where a file landed and
     * that its bytes arrived.
     */
    private static Uri zip(Activity context, String name, String... entries) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        // Uses the screen as the context, so the URI is built from that activity's cache folder
        // and package name.
        return FileProvider.getUriForFile(context, context.getPackageName(), file);
    }

    @Test
    public void aZipIsImportedWithItsFilesPlacedAndAZipWithoutAppRefused() throws Exception {
        // Clears FileProvider's static cache so it serves this test's folders, not an earlier
        // test's.
        Start.forgetFileProviderPaths();
        Activity context = Start.launch();
        // The entries cover the app tree, a source file, a stray text file, a built apk and a path
        // leading outside the app folder.
        Activity screen = importFromHome(zip(context, "Game.zip", "tree/app.easy", "src/com/x/A.java",
                "notes.txt", "app.apk", "../outside.txt"));
        Start.waitFor(() -> log(screen).contains("=== Done ==="));
        assertTrue(log(screen).contains("Importing: Game.zip"));
        File app = Apps.getAppFolder("Game");
        assertEquals("tree/app.easy", new String(Files.readAllBytes(new File(app, "tree/app.easy").toPath())));
        // A source path's folders after src/ are joined with dots into one package folder:
        // src/com/x/A.java lands as src/com.x/A.java.
        assertTrue(new File(app, "src/com.x/A.java").isFile());
        // A top-level file that is not part of the app layout is kept under special/.
        assertTrue(new File(app, "special/notes.txt").isFile());
        assertFalse(new File(app, "app.apk").exists());
        // The ../ entry must not create a file next to the app folder.
        assertFalse(new File(app.getParentFile(), "outside.txt").exists());

        // Has no tree/app.easy, so it is refused and no folder is made.
        Activity refused = importFromHome(zip(context, "Photos.zip", "a.jpg"));
        Start.waitFor(() -> log(refused).contains("Not a valid app"));
        assertFalse(Apps.getAppFolder("Photos").exists());
    }

    @Test
    public void aSharedAppIsAZipThatImportsBack() throws Exception {
        Start.forgetFileProviderPaths();
        Start.newApp("Tip");
        // The debug build sits in .system/. Checking for it after the round trip shows that
        // sharing leaves it out.
        File apk = new File(Apps.getAppFolder("Tip"), ".system/debug.apk");
        Files.write(apk.toPath(), new byte[]{1, 2});
        Activity app = Start.openApp("Tip");
        Start.option(app, "Share").performClick();
        Activity share = Start.follow(app);
        // The share screen builds the zip off the main thread and finishes once it has started the
        // chooser.
        Start.waitFor(share::isFinishing);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND, whose stream extra is the zip's URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);

        Activity screen = importFromHome(zip);
        Start.waitFor(() -> log(screen).contains("=== Done ==="));
        // Tip still exists, so the imported copy is named "Tip 2".
        File back = Apps.getAppFolder("Tip 2");
        assertArrayEquals(Files.readAllBytes(new File(Apps.getAppFolder("Tip"), "tree/app.easy").toPath()),
                Files.readAllBytes(new File(back, "tree/app.easy").toPath()));
        assertFalse(new File(back, ".system/debug.apk").exists());
    }
}
