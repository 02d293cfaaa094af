/*
 * Writes bytes to a file, skipping the write when the file already holds identical bytes. An
 * existing file is first renamed to a ".backup" sibling; the backup is put back if writing throws
 * and deleted after success. IOException surfaces as the unchecked IOError.
 */
package com.norteren.utils;

import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.util.Arrays;

public class FileSink implements DataSink {
    private File file;

    public FileSink(File file) {
        this.file = file;
    }

    public void setData(byte[] data) {
        try {
            File back = null;
            boolean exists = file.isFile();
            if (exists) {
                // Contents are compared only when lengths match; a read failure falls through to a
                // normal write.
                if (file.length() == data.length) {
                    try {
                        byte[] have = IOUtils.readFile(file);
                        if (Arrays.equals(data, have)) return;
                    } catch (IOException e) {
                    }
                }
                // Any earlier backup is deleted before the current file is renamed onto its name.
                back = new File(file.getParentFile(), file.getName() + ".backup");
                back.delete();
                file.renameTo(back);
            }
            // Creates missing parent directories so a first save into a new folder succeeds.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } catch (Throwable t) {
                fos.close();
                // The partial file is deleted and the backup renamed back before the failure is
                // rethrown.
                if (back != null) {
                    file.delete();
                    back.renameTo(file);
                }
                throw t;
            }
            fos.close();
            if (back != null) back.delete();
        } catch (IOException e) {
            throw new IOError(e);
        }
    }
}
