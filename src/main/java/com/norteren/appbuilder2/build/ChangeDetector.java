/*
 * Decides whether an app's build inputs changed since the last run. It folds every collected
 * file's path and contents into one MD5 digest and compares the Base64 form with the value in
 * .system/hash.txt. changed() collects paths from .system/gen and the app's assets folder, sorts
 * them and hashes them. On a mismatch it stores the new hash plus a per-file listing in files.txt.
 * Any failure is reported as a change, so a build still runs.
 */
package com.norteren.appbuilder2.build;

import android.util.Base64;
import android.util.Log;

import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Check files for changes since last build.
 */
public class ChangeDetector {
    private File appFolder;
    private File systemFolder;
    private File genFolder;
    private File genAssetsFolder;
    private File appAssetsFolder;
    private boolean includeAssets;
    private File hashFile;
    private Set<String> files = new HashSet<>();
    private String[] filesArray;
    /**
     * One entry per hashed file: its path, its byte count and the Base64 MD5 of its contents.
     */
    private ArrayList<String> log = new ArrayList<>();

    /**
     * @param appFolder      folder of the app
     * @param includeAssets include assets
     */
    public ChangeDetector(String appFolder, boolean includeAssets) {
        this.includeAssets = includeAssets;
        this.appFolder = new File(appFolder);
        systemFolder = new File(this.appFolder, ".system");
        genFolder = new File(systemFolder, "gen");
        genAssetsFolder = new File(genFolder, "assets");
        appAssetsFolder = new File(this.appFolder, "assets");
        hashFile = new File(systemFolder, "hash.txt");
    }

    public boolean changed() {
        try {
            collectFiles();
            filesArray = new String[files.size()];
            files.toArray(filesArray);
            // Sorting fixes the hashing order, so the digest does not depend on the order in which
            // the file system lists entries.
            Arrays.sort(filesArray);
            String hash = calcHash();
            String storedHash = readHash();
            // readHash gives "" when hash.txt is absent or unreadable, and a Base64 digest is
            // never empty, so a first run always counts as changed.
            if (hash.equals(storedHash))
                return false;
            else {
                saveHash(hash);
                saveFileList();
                return true;
            }
        } catch (Throwable e) {
            Log.e("ChangeDetector", "error", e);
            return true;
        }
    }

    private void collectFiles() {
        FileAcceptor noGen = new AlwaysIncludeAssetAcceptor();

        // A null acceptor takes every file under gen; gen/assets is still skipped when assets are
        // excluded.
        collectFiles(genFolder, null);
        if (includeAssets)
            collectFiles(appAssetsFolder, noGen);
        else
            collectFiles(appAssetsFolder, noGen);
    }

    private void collectFiles(File location, FileAcceptor fileAcceptor) {
        // A path that is itself a file is added without consulting the acceptor.
        if (location.isFile()) {
            files.add(location.toString());
            return;
        }

        if (!includeAssets && location.equals(genAssetsFolder))
            return;

        File[] children = location.listFiles();
        // listFiles returns null for a missing or unreadable folder, which then contributes
        // nothing.
        if (children == null)
            return;

        for (int i = 0; i < children.length; i++) {
            File file = children[i];
            if (file.isFile()) {
                if (fileAcceptor == null || fileAcceptor.accept(file))
                    files.add(file.toString());
            } else
                collectFiles(file, fileAcceptor);
        }
    }

    private String calcHash() throws NoSuchAlgorithmException, IOException {
        MessageDigest dig = MessageDigest.getInstance("MD5");
        for (int i = 0; i < filesArray.length; i++)
            digest(dig, filesArray[i]);
        byte[] digBytes = dig.digest();
        return Base64.encodeToString(digBytes, Base64.DEFAULT);
    }

    private void digest(MessageDigest dig, String fileName) throws IOException, NoSuchAlgorithmException {
        // The path goes into the digest before the contents, so renaming or moving a file changes
        // the hash even when its bytes stay the same.
        dig.update(fileName.getBytes());
        InputStream input = new FileInputStream(fileName);
        byte[] data = IOUtils.readStream(input, true);
        MessageDigest digFile = MessageDigest.getInstance("MD5");
        digFile.update(data);
        byte[] digFileBytes = digFile.digest();
        log.add(fileName + " : " + data.length + " " +
                Base64.encodeToString(digFileBytes, Base64.DEFAULT));
        dig.update(data);
    }

    private String readHash() {
        try {
            return IOUtils.readInputStreamToString(new FileInputStream(hashFile));
        } catch (Throwable e) {
            return "";
        }
    }

    private void saveHash(String hash) throws IOException {
        IOUtils.writeStringToFile(hashFile, hash, "UTF-8");
    }

    private void saveFileList() throws IOException {
        StringBuffer sb = new StringBuffer();
        for (String line : log)
            sb.append(line);
        IOUtils.writeStringToFile(new File(systemFolder, "files.txt"), sb.toString(), "UTF-8");
    }
}
