/*
 * Keeps a build's status code, message, progress and captured stdout and stderr in a named
 * SharedPreferences file, so any component that opens the same name sees the same values. The
 * setters write with apply and clear writes with commit. A single Listener can be attached.
 * Attaching it registers an internal change listener that maps each changed key to the matching
 * callback and reads the new value through the getters.
 */
package com.norteren.appbuilder2.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class BuildStatus {

    /**
     * Status codes are stored as plain ints, and getStatus returns NOT_STARTED when nothing has
     * been stored.
     */
    public static final int STATUS_NOT_STARTED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED_OK = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_APP_NOT_INSTALLED = 4;

    private static final String NAME_STATUS = "status";
    private static final String NAME_MESSAGE = "message";
    private static final String NAME_PROGRESS = "progress";
    private static final String NAME_STDERR = "stderr";
    private static final String NAME_STDOUT = "stdout";

    private final SharedPreferences sp;
    private Listener listener;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
     * listener held nowhere else could be garbage collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener spListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A null key arrives when the file is cleared on newer Android versions, and no
            // callback is made for it.
            if (key!=null)
                if (listener!=null) {
                    if (key.equals(NAME_STATUS)) {
                        listener.onStatusChanged(BuildStatus.this, getStatus());
                    }
                    else if (key.equals(NAME_MESSAGE)) {
                        listener.onMessageChanged(BuildStatus.this, getMessage());
                    }
                    else if (key.equals(NAME_PROGRESS)) {
                        listener.onProgressChanged(BuildStatus.this, getProgress());
                    }
                    else if (key.equals(NAME_STDOUT)) {
                        listener.onStdoutChanged(BuildStatus.this, getStdout());
                    }
                    else if (key.equals(NAME_STDERR)) {
                        listener.onStderrChanged(BuildStatus.this, getStderr());
                    }
                }
        }
    };

    public BuildStatus(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void clear() {
        // commit writes synchronously, so the file is empty before clear returns.
        sp.edit().clear().commit();
    }

    /**
     * Passing null detaches the listener and unregisters the internal change listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
        if (listener!=null)
            sp.registerOnSharedPreferenceChangeListener(spListener);
        else
            sp.unregisterOnSharedPreferenceChangeListener(spListener);
    }

    public void setStatus(int status) {
        // apply updates memory at once and writes the file in the background, so getStatus sees
        // the new value immediately.
        sp.edit().putInt(NAME_STATUS, status).apply();
    }

    public void setMessage(String message) {
        // A null message is stored as an empty string, so getMessage returns null only when no
        // message has ever been set.
        if (message==null) message="";
        Log.i(getClass().getSimpleName(), message);
        sp.edit().putString(NAME_MESSAGE, message).apply();
    }

    public void setProgress(int progress) {
        sp.edit().putInt(NAME_PROGRESS, progress).apply();
    }

    public void setStderr(String stderr) {
        sp.edit().putString(NAME_STDERR, stderr).apply();
    }

    public void setStdout(String stdout) {
        sp.edit().putString(NAME_STDOUT, stdout).apply();
    }

    public int getStatus() {
        return sp.getInt(NAME_STATUS, STATUS_NOT_STARTED);
    }

    public String getMessage() {
        return sp.getString(NAME_MESSAGE, null);
    }

    public int getProgress() {
        // A result of -1 means no progress has been stored.
        return sp.getInt(NAME_PROGRESS, -1);
    }

    public String getStderr() {
        return  sp.getString(NAME_STDERR, null);
    }

    public String getStdout() {
        return  sp.getString(NAME_STDOUT, null);
    }


    public static interface Listener {
        void onMessageChanged(BuildStatus buildStatus, String message);
        void onProgressChanged(BuildStatus buildStatus, int progress);
        void onStatusChanged(BuildStatus buildStatus, int status);
        void onStderrChanged(BuildStatus buildStatus, String stderr);
        void onStdoutChanged(BuildStatus buildStatus, String stdout);
    }
}
