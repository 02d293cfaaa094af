// Stand-in for Firebase Storage (not served here): an upload into the in-process byte store.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    /**
     * Empty, unlike Firebase's snapshot with getMetadata and byte counts.
     */
    public static class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
