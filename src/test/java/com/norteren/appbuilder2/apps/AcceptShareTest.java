/*
 * Shares a zip holding an app tree and a loose file with the app through ACTION_SEND_MULTIPLE. It
 * checks that the manifest routes the share to AcceptShareActivity, which lists both items,
 * imports the zip as app "Game" and copies the file into the "assets" folder of the existing app
 * "Tip". Both items are served through FileProvider URIs built from files in the cache folder.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.accept.AcceptShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AcceptShareTest {

    /**
     * The authority is the package name, so these URIs only resolve if the manifest declares the
     * FileProvider under that authority.
     */
    private static Uri shared(Context context, String name) {
        return FileProvider.getUriForFile(context, context.getPackageName(), new File(context.getCacheDir(), name));
    }

    @Test
    public void aSharedAppZipAndASharedFileAreImported() throws Exception {
        // The FileProvider cache could still hold an earlier test's folders, and getUriForFile
        // would then reject files in this test's cache folder.
        Start.forgetFileProviderPaths();
        // Tip is an existing app, so the screen has an app to copy the loose file into.
        Start.newApp("Tip");
        Context context = RuntimeEnvironment.getApplication();
        // A zip with tree/app.easy is what the import takes as an app, and the zip's name gives
        // the app its name "Game".
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(context.getCacheDir(), "Game.zip")))) {
            out.putNextEntry(new ZipEntry("tree/app.easy"));
            out.write("{}".getBytes());
        }
        Files.write(new File(context.getCacheDir(), "photo.png").toPath(), new byte[]{7});
        // The first share item is the zip and the second the png. The clip label is left empty.
        ClipData clip = ClipData.newRawUri("", shared(context, "Game.zip"));
        clip.addItem(new ClipData.Item(shared(context, "photo.png")));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        send.setClipData(clip);

        // buildActivity does not route intents, so the intent is first resolved as the system
        // would. The assertion then proves that the manifest's intent filter accepts a multiple
        // share of any type.
        Intent resolved = new Intent(send).setComponent(
                context.getPackageManager().resolveActivity(send, 0).getComponentInfo().getComponentName());
        assertEquals(AcceptShareActivity.class.getName(), resolved.getComponent().getClassName());
        Activity accept = Robolectric.buildActivity(AcceptShareActivity.class, resolved).setup().get();
        // The import buttons only appear after the shared items have been read on another thread.
        Start.waitFor(() -> accept.findViewById(R.id.importApps) != null);
        assertTrue(Start.text(accept).contains("Game.zip"));
        assertTrue(Start.text(accept).contains("photo.png"));

        accept.findViewById(R.id.importApps).performClick();
        Start.waitFor(() -> Start.text(accept).contains("App has been imported"));
        // The entry's bytes arrive unchanged in the new app's folder.
        assertEquals("{}", new String(Files.readAllBytes(new File(Apps.getAppFolder("Game"), "tree/app.easy").toPath())));

        Spinner folders = accept.findViewById(R.id.dirSelection);
        Start.waitFor(() -> folders.getAdapter() != null);
        // Selects "assets" by matching the adapter's items. If no item equals it, the spinner
        // keeps its default folder and the file check below fails.
        for (int i = 0; i < folders.getAdapter().getCount(); i++)
            if (folders.getAdapter().getItem(i).equals("assets"))
                folders.setSelection(i);
        accept.findViewById(R.id.importFiles).performClick();
        // Unlike the app import, only a main-looper idle is awaited here before the result is
        // checked.
        Start.idle();
        assertTrue(Start.text(accept).contains("File has been imported"));
        assertEquals(7, Files.readAllBytes(new File(Apps.getAppFolder("Tip"), "assets/photo.png").toPath())[0]);
    }
}
