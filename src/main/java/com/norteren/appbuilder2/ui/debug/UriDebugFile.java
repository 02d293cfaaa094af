/*
 * Gives the same log-file operations for a content URI opened through the ContentResolver instead
 * of a local file. Each call opens its own descriptor, so no handle stays open between calls.
 * Failures show up only in return values: clear does nothing, getSize gives -1 and getTail gives
 * null.
 */
package com.norteren.appbuilder2.ui.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class UriDebugFile extends DebugFile {

    /**
     * May be null, in which case clear returns without clearing anything and getSize reports -1.
     */
    private Uri lcUri;

    public UriDebugFile(Context context, Uri uri) {
        super(context);
        lcUri = uri;
    }

    @Override
    public void clear() {
        if (lcUri == null)
            return;
        try {
            // The descriptor is opened in "w" mode and the channel is truncated to length 0,
            // emptying the content in place. The nested finally blocks close the channel, the
            // stream and the descriptor in the reverse of their opening order.
            final ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(lcUri, "w", null);
            try {
                final FileOutputStream fileOutputStream = new FileOutputStream(
                    parcelFileDescriptor.getFileDescriptor());
                try {
                    final FileChannel channel = fileOutputStream.getChannel();
                    try {
                        channel.truncate(0);
                    } finally {
                        channel.close();
                    }
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                parcelFileDescriptor.close();
            }
        } catch (Throwable e) {
            return;
        }
    }

    @Override
    public int getSize() {
        if (lcUri == null)
            return -1;
        try {
            final ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(lcUri, "r", null);
            // getStatSize gives the byte size reported for the descriptor, cast to int.
            int size = (int) parcelFileDescriptor.getStatSize();
            parcelFileDescriptor.close();
            return size;
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    public String getTail(int size) {
        try {
            final ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(lcUri, "r", null);
            final FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            FileChannel chan = fileInputStream.getChannel();
            long chanSize = chan.size();
            // Uses the same tail window as a plain file: with 1000 bytes and size 300, reading
            // starts at offset 700, and a size larger than the content starts at 0.
            long offset = chanSize - size;
            if (offset < 0)
                offset = 0;
            chan.position(offset);

            byte buffer[] = new byte[(int) (chanSize - offset)];
            ByteBuffer bb = ByteBuffer.wrap(buffer);
            chan.read(bb);
            chan.close();
            fileInputStream.close();
            parcelFileDescriptor.close();
            int length = bb.position();
            return new String(buffer, 0, length);
        } catch (Throwable ex) {
            return null;
        }
    }

    @Override
    public void share(Activity activity) {
        Intent intent;
        intent = new Intent(Intent.ACTION_SEND);
        // The stored URI itself is shared. The chooser is started from the stored context rather
        // than from the activity argument.
        intent.putExtra(Intent.EXTRA_STREAM, lcUri);
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent, null);
        try {
            context.startActivity(chooser);
        } catch (Throwable ex) {
        }
    }
}
