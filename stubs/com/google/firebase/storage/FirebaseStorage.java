// Stand-in for Firebase Storage (not served here): one process-wide in-memory byte store keyed by object path; transfers run in order on one background thread.
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "storage-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** "a//b/" and "/a/b" name the same object as "a/b". */
    public StorageReference getReference(String location) {
        StringBuilder path = new StringBuilder();
        for (String segment : location.split("/")) {
            if (segment.isEmpty()) continue;
            if (path.length() != 0) path.append('/');
            path.append(segment);
        }
        return new StorageReference(this, path.toString());
    }
}
