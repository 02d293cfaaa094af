/*
 * Exposes a log file on local storage through the DebugFile operations. Clearing deletes the file,
 * the size is its length in bytes, the tail is its last bytes read as text, and sharing goes
 * through FileProvider. A missing file counts as empty, with size 0 and an empty tail.
 */
package com.norteren.appbuilder2.ui.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class PlainDebugFile extends DebugFile {

    private final File file;

    public PlainDebugFile(Context context, File file) {
        super(context);
        this.file = file;
    }

    @Override
    public void clear() {
        file.delete();
    }

    @Override
    public int getSize() {
        if (!file.isFile())
            return 0;
        return (int) file.length();
    }

    @Override
    public String getTail(int size) {
        if (!file.isFile())
            return "";
        try {
            final FileInputStream fileInputStream = new FileInputStream(file);
            FileChannel chan = fileInputStream.getChannel();
            long chanSize = chan.size();
            // Reading starts size bytes before the end, clamped into the file. With a 1000-byte
            // file, size 300 gives offset 700 and reads 300 bytes, and size 2000 clamps to 0 and
            // reads everything. A negative size clamps to 1000 and returns an empty string.
            long offset = chanSize - size;
            if (offset < 0)
                offset = 0;
            if (offset > chanSize)
                offset = chanSize;
            chan.position(offset);

            byte buffer[] = new byte[(int) (chanSize - offset)];
            ByteBuffer bb = ByteBuffer.wrap(buffer);
            chan.read(bb);
            chan.close();
            fileInputStream.close();
            int length = bb.position();
            return new String(buffer, 0, length);
        } catch (Throwable ex) {
            Log.e("PlainDebugFile", "error", ex);
            return "";
        }
    }

    @Override
    public void share(Activity activity) {
        // The file goes out as a FileProvider content URI whose authority is the app's package
        // name. Any failure starting the chooser is ignored.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        Intent intent;
        intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent, null);
        try {
            activity.startActivity(chooser);
        } catch (Throwable ex) {
        }
    }
}
