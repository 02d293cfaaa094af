/*
 * Zips an app folder on a background thread and offers the archive through the system share
 * chooser. onCreate shows a wait fragment and starts the thread. zipApp writes the archive to a
 * temporary file in the cache and renames it, and share runs on the UI thread to send it, then
 * closes the screen. zip walks the folder recursively, leaving out files under .system that
 * SystemFilesActivity.isPackage flags.
 */
package com.norteren.appbuilder2.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.norteren.appbuilder2.Apps;
import com.norteren.fireman.IOUtils;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shares the app named by the "name" extra as "<name>.zip", the form ImportActivity reads back.
 * The built packages and the exported key in .system are left out: they are shared only from the
 * release screen, with the subscription.
 */
public class ShareActivity extends CommonActivity {
    /**
     * Set from the intent in onCreate before the zip thread starts, which reads it.
     */
    private String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getIntent().getStringExtra("name");

        setupFragmentContainer();
        setTitle("Share: " + appName);
        setFragment(WaitFragment.create("Preparing " + appName + ".zip"));

        // Each creation zips anew into its own temporary file, so a screen recreated meanwhile
        // does not share a half-written archive.
        new Thread(() -> {
            try {
                File zip = zipApp();
                runOnUiThread(() -> share(zip));
            } catch (IOException e) {
                Log.e("ShareActivity", "zipping", e);
                // onError is called here on the zip thread, not the UI thread, and share is never
                // reached.
                onError(e);
            }
        }).start();
    }

    private File zipApp() throws IOException {
        File appFolder = Apps.getAppFolder(appName);
        if (!appFolder.isDirectory())
            throw new IOException("No app " + appName);
        File dir = new File(getCacheDir(), "share");
        // The result of mkdirs is ignored; if the folder cannot be made, createTempFile fails with
        // an IOException.
        dir.mkdirs();
        File temp = File.createTempFile("app", ".zip", dir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(temp))) {
            zip(out, appFolder, "");
        } catch (IOException e) {
            // A partial archive is removed before the error is passed on.
            temp.delete();
            throw e;
        }
        // Any earlier archive of the same name is deleted first so the finished temporary file can
        // be renamed into its place.
        File zip = new File(dir, appName + ".zip");
        zip.delete();
        if (!temp.renameTo(zip))
            throw new IOException("Cannot write " + zip);
        return zip;
    }

    /**
     * Entry names are the paths below the app folder, as in AttachAppActivity: "tree/app.easy".
     */
    private void zip(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        // listFiles gives null for a folder that cannot be read, which is then skipped silently.
        if (files == null)
            return;
        for (File f : files) {
            String name = prefix + f.getName();
            if (f.isDirectory()) {
                zip(out, f, name + "/");
            } else if (!(name.startsWith(".system/") && SystemFilesActivity.isPackage(f))) {
                // Entries are written only for files; a folder appears only through its files'
                // paths, so an empty folder is not in the archive.
                out.putNextEntry(new ZipEntry(name));
                IOUtils.copyStream(new FileInputStream(f), out, true, false);
            }
        }
    }

    private void share(File zip) {
        // The zip may finish after the user has left, so no chooser is started for a screen that
        // is going away.
        if (isFinishing() || isDestroyed())
            return;
        // The authority is the package name, as for every other share in this app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), zip);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setClipData(ClipData.newRawUri(zip.getName(), uri));
        // The read grant, together with the clip data, lets the receiving app open the content
        // URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, "Share App"));
        } catch (Throwable ex) {
        }
        // The screen closes whether or not the chooser could be started.
        finish();
    }
}
