/*
 * Keeps a content-addressed cache of archive entries in the "rc" folder under the app's external
 * cache directory, and trims that cache. newResult rewrites an archive. It stores each real entry
 * in the cache under the MD5 hex of its bytes. It then rebuilds the entries listed in the
 * archive's cachedFiles.txt from cached copies and appends them. maintenance runs on its own
 * thread: it deletes files untouched for 30 days, then deletes the oldest files until the total
 * fits the size limit from Settings. The inMaintenance flag makes getList and newResult back off
 * during a pass, and a cache limit of 0 disables both.
 */
package com.norteren.appbuilder2.build;

import android.content.Context;
import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CachedResults {
    /**
     * Created lazily by the first getInstance call; every later call returns the same object and
     * cache folder.
     */
    private static CachedResults theInstance;
    private final File cacheDir;
    private boolean inMaintenance;

    public static CachedResults getInstance() {
        if (theInstance == null)
            theInstance = new CachedResults();
        return theInstance;
    }

    private CachedResults() {
        Context appContext = AppBuilder.getAppContext();
        cacheDir = new File(appContext.getExternalCacheDir(), "rc");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public String[] getList() {
        if (inMaintenance || Settings.getCacheLimit() == 0)
            return new String[0];
        String[] list = cacheDir.list();
        return list != null ? list : new String[0];
    }

    public void newResult(File app) throws IOException {
        if (inMaintenance || Settings.getCacheLimit() == 0)
            return;

        long start = System.currentTimeMillis();
        // The rewritten archive goes to a sibling file with a ".tmp" suffix and replaces the input
        // only after both streams have closed normally.
        File tmp = new File(app.toString() + ".tmp");
        FileInputStream fin = new FileInputStream(app);
        try {
            ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(tmp));
            try {
                ZipInputStream zis = new ZipInputStream(fin);
                ZipEntry ze;
                // Stays null unless the archive holds a cachedFiles.txt entry; that entry is
                // consumed here and not copied to the output.
                String[] cils = null;
                while ((ze = zis.getNextEntry()) != null) {
                    if (ze.isDirectory())
                        continue;
                    String name = ze.getName();
                    // The whole entry is read into memory because its bytes serve the hash, the
                    // cache file and the rewritten entry.
                    byte[] data = IOUtils.readStream(zis);
                    if (name.equals("cachedFiles.txt")) {
                        String str = new String(data);
                        cils = str.split("\n");
                        continue;
                    }

                    String id = calcHash(data);
                    File cf = new File(cacheDir, id);
                    // Identical contents map to the same id, so an existing cache file is reused
                    // rather than written again.
                    if (!cf.isFile())
                        IOUtils.writeBytesToFile(cf, data);

                    ZipEntry entry = new ZipEntry(name);
                    entry.setMethod(ze.getMethod());
                    // ZipOutputStream needs CRC, size and compressed size before a STORED entry is
                    // written; for DEFLATED entries it computes these itself.
                    if (ze.getMethod() == ZipEntry.STORED) {
                        entry.setCrc(calcCRC(data));
                        entry.setSize(data.length);
                        entry.setCompressedSize(data.length);
                    }

                    zos.putNextEntry(entry);
                    zos.write(data);
                    zos.closeEntry();
                }

                long end = System.currentTimeMillis();
                // each line: method char, content hash, space, entry name
                if (cils != null) {
                    for (String cil : cils) {
                        int ss = cil.indexOf(' ');
                        // A line whose first space sits at index 30 or below is skipped, including
                        // a blank line, where indexOf gives -1. An id from calcHash is 32 hex
                        // digits after the method letter, so a valid line has its space at index
                        // 33.
                        if (ss <= 30)
                            continue;
                        char method = cil.charAt(0);
                        String id = cil.substring(1, ss);
                        String name = cil.substring(ss + 1);
                        File cf = new File(cacheDir, id);
                        // A listed id with no cache file aborts the rewrite with an Error; the
                        // finally blocks still close both streams, but the input archive is
                        // neither deleted nor replaced.
                        if (!cf.isFile())
                            throw new Error("Cache Error. If the problem persists, try to disable the the cache " +
                                    "by setting the cache size to 0 in settings.");

                        byte[] data = IOUtils.readFile(cf);
                        ze = new ZipEntry(name);
                        ze.setMethod(method == 'S' ? ZipEntry.STORED : ZipEntry.DEFLATED);
                        if (method == 'S') {
                            ze.setCrc(calcCRC(data));
                            ze.setSize(data.length);
                            ze.setCompressedSize(data.length);
                        }
                        zos.putNextEntry(ze);
                        zos.write(data);
                        zos.closeEntry();

                        // Touching the file marks it as recently used, which keeps it out of the
                        // 30-day sweep and puts it last in the size-based deletion order.
                        cf.setLastModified(System.currentTimeMillis());
                    }
                }
            } finally {
                try {
                    zos.close();
                } catch (ZipException e) {
                    // ignored
                }
            }
        } finally {
            fin.close();
        }
        app.delete();
        tmp.renameTo(app);
        Log.i("CachedResults", "time=" + (System.currentTimeMillis() - start));
    }

    private long calcCRC(byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private String calcHash(byte[] data) {
        try {
            // MD5 yields 16 bytes, which toHex turns into a 32-character lowercase name; an Error
            // is thrown if the algorithm is unavailable.
            MessageDigest dig = MessageDigest.getInstance("MD5");
            dig.update(data);
            byte[] digest = dig.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new Error(e);
        }
    }

    private final static String hexDigits = "0123456789abcdef";

    private static String toHex(byte[] digest) {
        StringBuffer buf = new StringBuffer(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            int b;
            b = digest[i];
            // High nibble first: byte 0x3A becomes "3a" and -1 (0xFF) becomes "ff"; masking with
            // 255 drops the sign extension of negative bytes.
            buf.append(hexDigits.charAt((b & 255) >> 4 & 15));
            buf.append(hexDigits.charAt(b & 15));
        }
        return buf.toString();
    }

    public void maintenance() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (inMaintenance)
                    return;
                inMaintenance = true;
                File[] files = cacheDir.listFiles();
                int filesBefore = files == null ? 0 : files.length;
                int filesDeleted = 0;
                try {
                    // Thirty days is 2,592,000,000 ms, above the int maximum, so the long literal
                    // 30L keeps the product from overflowing; files modified before this moment
                    // are deleted.
                    long limit = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
                    // The setting is in megabytes, so a limit of 10 becomes 10,485,760 bytes.
                    long sizeLimit = Settings.getCacheLimit() * 1024L * 1024;

                    if (files != null)
                        for (File file : files) {
                            if (file.lastModified() < limit) {
                                file.delete();
                                filesDeleted++;
                            }
                        }

                    files = cacheDir.listFiles();
                    if (files != null) {
                        long totalSize = 0;
                        for (File file : files)
                            totalSize += file.length();
                        // Bytes over the limit: for example, 12 MB stored against a 10 MB limit
                        // gives 2 MB to remove.
                        long prune = totalSize - sizeLimit;
                        if (prune > 0) {
                            // Sorted by oldest modification time first, so recently used entries
                            // are deleted last.
                            Arrays.sort(files, new Comparator<File>() {
                                @Override
                                public int compare(File file, File t1) {
                                    long lm1 = file.lastModified();
                                    long lm2 = t1.lastModified();
                                    return lm1 < lm2 ? -1 : lm1 > lm2 ? 1 : 0;
                                }
                            });
                            for (File file : files) {
                                prune -= file.length();
                                Log.i("CachedResults", "Deleting " + file.getName() + " due to size limit");
                                file.delete();
                                filesDeleted++;

                                // Stops once the removed bytes cover the excess; the file that
                                // crosses the mark is deleted too.
                                if (prune <= 0)
                                    break;
                            }
                        }
                    }
                    inMaintenance = false;
                } catch (Throwable e) {
                    Log.e("CachedResults", "error", e);
                    Stats.reportError(e);
                } finally {
                    // Runs after both success and failure, so the flag is always cleared and a
                    // cacheMaintenance event with the counters is logged.
                    inMaintenance = false;
                    Stats.logEvent("cacheMaintenance",
                            "filesDeleted", filesDeleted,
                            "sizeLimit", Settings.getCacheLimit(),
                            "filesBefore", filesBefore);
                }
            }
        }).start();
    }
}
