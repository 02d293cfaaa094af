/*
 * Writes an unsigned APK through a byte-counting stream, so the offset of each entry's local
 * header is known when the entry is made. addEntry rejects bad names, drops repeated names and
 * resolves the method. For stored entries it also fills in size, CRC and an alignment extra field
 * before writing the data. Subclasses get unsignedFile to work on after close.
 */
package com.norteren.apk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the entries of an unsigned APK to a zip file. An entry is stored or deflated as asked;
 * METHOD_DEFAULT stores the entries Android reads in place (resources.arsc, native libraries,
 * already-compressed media) and deflates the rest. Stored data is aligned as zipalign does it: to
 * 4 bytes, native libraries to 4096, by padding in an alignment extra field. When a name is added
 * twice the first entry is kept.
 */
public class ApkBuilder {
    public static final int METHOD_STORED = ZipEntry.STORED;
    /**
     * Not a zip method: addEntry replaces it with METHOD_STORED or METHOD_DEFLATED according to
     * the path.
     */
    public static final int METHOD_DEFAULT = 2;
    public static final int METHOD_DEFLATED = ZipEntry.DEFLATED;

    private static final String[] STORED_EXTENSIONS = {
            ".so", ".arsc", ".jpg", ".jpeg", ".png", ".gif", ".webp", ".wav", ".mp2", ".mp3",
            ".ogg", ".oga", ".opus", ".flac", ".aac", ".mpg", ".mpeg", ".mid", ".midi", ".smf",
            ".jet", ".rtttl", ".imy", ".xmf", ".mp4", ".m4a", ".m4v", ".3gp", ".3gpp", ".3g2",
            ".3gpp2", ".amr", ".awb", ".wma", ".wmv", ".webm", ".mkv"
    };

    private static final int ALIGNMENT = 4;
    private static final int LIBRARY_ALIGNMENT = 4096;
    private static final int ALIGNMENT_EXTRA_ID = 0xd935;
    private static final int LOCAL_HEADER_SIZE = 30;

    protected final File unsignedFile;
    private final CountingOutputStream counter;
    private final ZipOutputStream zip;
    /**
     * Names already added; a repeat makes addEntry return early without writing anything.
     */
    private final Set<String> names = new HashSet<>();

    public ApkBuilder(File unsignedFile) throws IOException {
        this.unsignedFile = unsignedFile;
        File parent = unsignedFile.getParentFile();
        if (parent != null) parent.mkdirs();
        counter = new CountingOutputStream(new FileOutputStream(unsignedFile));
        zip = new ZipOutputStream(counter);
    }

    public void addEntry(File file, String path, int method) throws IOException, ApkException {
        addEntry(Files.readAllBytes(file.toPath()), path, method);
    }

    public void addEntry(byte[] data, String path, int method) throws IOException, ApkException {
        // Names with a leading or trailing slash are refused before anything is recorded or
        // written.
        if (path.startsWith("/") || path.endsWith("/")) throw new ApkException("Bad entry name: " + path);
        if (!names.add(path)) return;
        ZipEntry entry = new ZipEntry(path);
        if (method == METHOD_DEFAULT) method = isStoredByDefault(path) ? METHOD_STORED : METHOD_DEFLATED;
        // ZipOutputStream needs the size, compressed size and CRC of a STORED entry before its
        // data, as it writes them in the local header.
        if (method == METHOD_STORED) {
            CRC32 crc = new CRC32();
            crc.update(data);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCompressedSize(data.length);
            entry.setCrc(crc.getValue());
            // Must run before putNextEntry, while counter.count is still the offset at which this
            // entry's local header will start.
            entry.setExtra(alignmentExtra(path));
        } else if (method == METHOD_DEFLATED) {
            entry.setMethod(ZipEntry.DEFLATED);
        } else {
            throw new ApkException("Unknown compression method " + method + " for " + path);
        }
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * Finishes the unsigned zip. Calling it again does nothing.
     */
    public void close() throws IOException, ApkException {
        zip.close();
    }

    /**
     * The extra field that puts the data of the next entry, named path, on its alignment.
     */
    private byte[] alignmentExtra(String path) {
        int alignment = path.endsWith(".so") ? LIBRARY_ALIGNMENT : ALIGNMENT;
        // Data starts after the 30-byte local header, the UTF-8 name and the extra field, whose
        // fixed 6 bytes are counted here. E.g. count 0 and name "a.png": 30 + 5 + 6 = 41, padding
        // (4 - 1) % 4 = 3, so the data starts at 44.
        long dataStart = counter.count + LOCAL_HEADER_SIZE + path.getBytes(StandardCharsets.UTF_8).length + 6;
        // The outer % alignment gives padding 0, not a whole alignment, when dataStart is already
        // aligned.
        int padding = (int) ((alignment - dataStart % alignment) % alignment);
        byte[] extra = new byte[6 + padding];
        extra[0] = (byte) ALIGNMENT_EXTRA_ID;
        extra[1] = (byte) (ALIGNMENT_EXTRA_ID >> 8);
        // Little-endian length of the field's data: the 2 alignment bytes plus the zero padding.
        extra[2] = (byte) (2 + padding);
        extra[3] = (byte) ((2 + padding) >> 8);
        extra[4] = (byte) alignment;
        extra[5] = (byte) (alignment >> 8);
        return extra;
    }

    private static boolean isStoredByDefault(String path) {
        // Locale.ROOT keeps lower-casing the same on every device locale, so ".PNG" matches
        // ".png".
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : STORED_EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }

    private static class CountingOutputStream extends FilterOutputStream {
        /**
         * Bytes passed on to the file so far, which is also the offset of the next byte written.
         */
        long count;

        CountingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Forwards the whole array in one call instead of byte by byte, and counts len once.
            out.write(b, off, len);
            count += len;
        }
    }

    /**
     * An APK that cannot be written or signed.
     */
    public static class ApkException extends Exception {
        public ApkException(String message) {
            super(message);
        }

        public ApkException(Throwable cause) {
            super(cause);
        }
    }
}
