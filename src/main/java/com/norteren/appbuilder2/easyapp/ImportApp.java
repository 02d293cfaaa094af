/*
 * Imports app projects from zip archives into new app folders on a background thread and reports
 * through the Progress callback. importApp copies one content Uri into import.zip under the base
 * folder, while importApps reads local archive paths in place. Both run TheTask, which first
 * checks that the archive holds an app.easy tree file and then extracts each entry under a
 * remapped path. On failure the app folder is handed to IOUtils.deleteFolder and onImportError is
 * called; a batch fires onDone once, after its last archive.
 */
package com.norteren.appbuilder2.easyapp;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ImportApp {
    /**
     * Callbacks raised inside a task run on its worker thread, but importApp calls onZipName, and
     * onImportError when opening the Uri fails, on the caller's thread.
     */
    public interface Progress {
        void onZipName(String name);
        void onFileName(String name);
        void onImportError(Throwable t);
        void onDone();
    }

    private final Progress progress;

    public ImportApp(Progress progress) {
        this.progress = progress;
    }

    /**
     * Top-level entry folders that keep their own path; any other root entry is placed under
     * special/.
     */
    private static final String[] knownDirs = new String[] {
            "assets",
            "res",
            "libs",
            "src",
            "special",
            ".system",
            "tree",
            ".git",
            "firebase"
    };

    /**
     * The caller sets these fields before run; when zipFile is null the archive is first copied
     * from inStream. skipDone suppresses onDone so that a batch can report completion once.
     */
    private class TheTask implements Runnable {
        File appFolder;
        String appName;
        File zipFile;
        InputStream inStream;
        ZipInputStream zip;
        boolean skipDone;
        File baseFolder;

        public void run() {
            try {
                if (zipFile == null) {
                    zipFile = new File(baseFolder, "import.zip");
                    IOUtils.copyStream(inStream, new FileOutputStream(zipFile));
                }
                // Checking through ZipFile first rejects an archive that lacks both tree/app.easy
                // and .system/app.easy, by way of the Error caught below, before any file is
                // written to the app folder.
                ZipFile verifyZip = new ZipFile(zipFile);
                try {
                    if (verifyZip.getEntry("tree/app.easy") != null
                        || verifyZip.getEntry(".system/app.easy") != null) {

                        // looks ok
                    }
                    else throw new Error("Not a valid app");
                }
                finally {
                    verifyZip.close();
                }
                zip = new ZipInputStream(new FileInputStream(zipFile));
                appFolder.mkdirs();
                Set<String> knownDirs__ = new HashSet<>(List.of(knownDirs));
                // The trailing separator stops a sibling folder whose name only begins with the
                // app folder's name from passing the prefix check below.
                String appFolderPath = appFolder.getCanonicalPath() + File.separator;

                for (;;) {
                    ZipEntry entry = zip.getNextEntry();
                    if (entry == null) {
                        progress.onFileName("Imported.\n" +
                                "App name: " + appName + "\n\n");
                        break;
                    }
                    if (entry.isDirectory())
                        continue;
                    String n0 = entry.getName();
                    if (n0.equals("app.apk") || n0.equals("app.aab")
                        || n0.equals("private_key.zip")
                        || n0.equals("libs/classes.jar")
                        || n0.startsWith(".system/backup/"))
                        // Do not import the compiled version
                        // (we have the current code itself)
                        continue;
                    String[] s = n0.split("/");
                    String n;
                    if (n0.equals("keystore.bks") || n0.equals("keystore.pass"))
                        n = ".system/" + n0;
                    else if (knownDirs__.contains(s[0]))
                        n = n0;
                    else n = "special/" + n0;
                    progress.onFileName(n);
                    // Nested folders under src collapse into one dotted package folder. For
                    // src/com/foo/Main.java, x = com/foo/Main.java and pos = 7, so n =
                    // src/com.foo/Main.java. A file directly in src (pos -1) goes to
                    // src/com.aaappps/.
                    if (n.startsWith("src/")) {
                        String x = n.substring(4);
                        int pos = x.lastIndexOf('/');
                        String packageName = pos <= 0 ? "com.aaappps"
                                : x.substring(0, pos).replaceAll("/", ".");
                        n = "src/" + packageName + "/" + x.substring(pos + 1);
                    }
                    File dest = new File(appFolder, n);
                    // Skip entries that would be written outside the app folder
                    if (!dest.getCanonicalPath().startsWith(appFolderPath))
                        continue;
                    dest.getParentFile().mkdirs();
                    IOUtils.copyStream(zip, new FileOutputStream(dest),
                            false, true);
                }
                if (!skipDone)
                    progress.onDone();
            } catch (Throwable e) {
                Log.e("ImportActivity", "error", e);
                progress.onImportError(e);
                IOUtils.deleteFolder(appFolder);
            }
        }
    }

    /**
     * Returns as soon as the thread starts. The display name minus .zip (MyApp.zip gives MyApp)
     * seeds the new app name, and app is used when the provider gives no name.
     */
    public void importApp(Uri uri) {
        Context appContext = AppBuilder.getAppContext();
        DocumentFile documentFile = DocumentFile.fromSingleUri(appContext, uri);
        String zipName = documentFile.getName();
        String appName;
        if (zipName == null)
            appName = "app";
        else {
            progress.onZipName(zipName);
            appName = zipName.endsWith(".zip")
                    ? zipName.substring(0, zipName.length() - 4) : zipName;
        }
        appName = Apps.makeNewAppName(appName);
        File appFolder0 = Apps.getAppFolder(appName);
        try {
            TheTask r = new TheTask();
            r.inStream = appContext.getContentResolver().openInputStream(uri);
            r.appFolder = appFolder0;
            r.baseFolder = AppBuilder.getBaseFolder();
            r.appName = appName;
            new Thread(r).start();
        } catch (Throwable e) {
            progress.onImportError(e);
            appFolder0.delete();
        }
    }

    /**
     * Runs TheTask once per archive path and reuses the same fields. Each pass resets the name,
     * the folder and zipFile, so the copy from inStream is skipped and each archive is read in
     * place.
     */
    private class TheMultipleTask extends TheTask {
        String[] paths;

        @Override
        public void run() {
            baseFolder = AppBuilder.getBaseFolder();
            for (String path: paths) {
                File zip = new File(path);
                String zipName = zip.getName();
                progress.onZipName(zipName);
                String name = zipName.endsWith(".zip")
                        ? zipName.substring(0, zipName.length() - 4)
                        : zipName;
                appName = Apps.makeNewAppName(name);
                appFolder = Apps.getAppFolder(appName);
                zipFile = zip;
                skipDone = true;
                try {
                    // super.run catches its own errors, so a bad archive is reported through
                    // onImportError and the loop goes on to the next path.
                    super.run();
                }
                catch (Throwable e) {
                    IOUtils.deleteFolder(appFolder);
                    throw e;
                }
            }
            // Called once after all paths, because skipDone held back the call for each archive.
            progress.onDone();
        }
    }

    public void importApps(String[] paths) {
        try {
            TheMultipleTask r = new TheMultipleTask();
            r.paths = paths;
            new Thread(r).start();
        } catch (Throwable e) {
            progress.onImportError(e);
        }
    }
}
