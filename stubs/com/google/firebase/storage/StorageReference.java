// Stand-in for Firebase Storage (not served here): one object path in the in-process byte store.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Reads the stream to its end, closes it and stores the bytes, replacing any earlier ones. */
    public UploadTask putStream(InputStream stream) {
        UploadTask task = new UploadTask();
        storage.executor.execute(() -> {
            try (InputStream in = stream) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                storage.objects.put(path, bytes.toByteArray());
                task.source.setResult(new UploadTask.TaskSnapshot());
            } catch (IOException e) {
                task.source.setException(new FirebaseException("Upload to " + path + " failed", e));
            }
        });
        return task;
    }

    /** Fails when the object is missing or larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        storage.executor.execute(() -> {
            byte[] bytes = storage.objects.get(path);
            if (bytes == null) {
                source.setException(notFound());
            } else if (bytes.length > maxDownloadSizeBytes) {
                source.setException(new FirebaseException("Object " + path + " has " + bytes.length
                        + " bytes, more than the allowed " + maxDownloadSizeBytes));
            } else {
                source.setResult(bytes.clone());
            }
        });
        return source.getTask();
    }

    public StreamDownloadTask getStream() {
        StreamDownloadTask task = new StreamDownloadTask();
        storage.executor.execute(() -> {
            byte[] bytes = storage.objects.get(path);
            if (bytes == null) {
                task.source.setException(notFound());
            } else {
                task.source.setResult(
                        new StreamDownloadTask.TaskSnapshot(new ByteArrayInputStream(bytes)));
            }
        });
        return task;
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        storage.executor.execute(() -> {
            if (storage.objects.remove(path) == null) {
                source.setException(notFound());
            } else {
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    /**
     * Firebase fails these calls with StorageException, whose getErrorCode gives, for example,
     * ERROR_OBJECT_NOT_FOUND; this stub uses a plain FirebaseException with only a message.
     */
    private FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location " + path);
    }
}
