/*
 * Reads a file's entire contents fresh on each getData call, closing the stream even when reading
 * throws.
 */
package com.norteren.utils;

import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileSource implements DataSource {
    private final File file;

    public FileSource(File file) {
        this.file = file;
    }


    public byte[] getData() throws IOException {
        try (FileInputStream is2 = new FileInputStream(this.file)) {
            return IOUtils.readStream(is2);
        }
    }
}
