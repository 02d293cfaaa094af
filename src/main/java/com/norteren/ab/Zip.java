/*
 * Streams files into a zip archive on a caller's stream: addFile copies one file into a named
 * entry, and addFolder walks a folder tree, derives each entry name from the file's path, and
 * calls addFile for every regular file. Entries are written in call order, and close must come
 * last to finish the archive.
 */
package com.norteren.ab;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive of files and folders to a stream. Closing finishes the archive and closes
 * the stream.
 */
public class Zip implements Closeable {
    private final ZipOutputStream zip;

    public Zip(OutputStream out) {
        zip = new ZipOutputStream(out);
    }

    /**
     * Each entry is opened, filled in 8 KB chunks and closed before returning, so the stream is
     * ready for the next putNextEntry.
     */
    public void addFile(File file, String entryName) throws IOException {
        zip.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                zip.write(buffer, 0, n);
        }
        zip.closeEntry();
    }

    /**
     * Adds every file inside the folder, named by its path relative to the folder.
     */
    public void addFolder(File folder) throws IOException {
        // Passing folder.toString() as basePath makes names start below the folder itself, e.g.
        // "/p/fn/a.txt" becomes "a.txt".
        addFolder(folder, folder.toString(), "");
    }

    /**
     * Adds every file inside the folder, named by its path relative to basePath with prefix
     * before it. For example, "/p/fn/index.js" with basePath "/p/fn" and prefix "fn" is stored as
     * "fn/index.js"; with basePath "/p" and prefix "" as "fn/index.js" too.
     */
    public void addFolder(File folder, String basePath, String prefix) throws IOException {
        // Folders get no entry of their own, so an empty folder leaves no trace in the archive.
        File[] files = folder.listFiles();
        if (files == null)
            throw new IOException("Cannot list folder " + folder);
        for (File file : files) {
            if (file.isDirectory()) {
                addFolder(file, basePath, prefix);
            } else {
                // The +1 skips the separator after basePath, so basePath must be a leading part of
                // every path and must not end with a separator.
                String relative = file.toString().substring(basePath.length() + 1)
                        .replace(File.separatorChar, '/');
                addFile(file, prefix.isEmpty() ? relative : prefix + "/" + relative);
            }
        }
    }

    @Override
    public void close() throws IOException {
        zip.close();
    }
}
