/*
 * Keeps a per-app history of recent remote operations as a JSON array in .system/remoteLog.txt
 * under the app folder. addEntry reads the whole file, appends one entry, trims to MAX_ENTRIES by
 * dropping the oldest and rewrites the file. listEntries reads it back oldest first as Entry
 * objects. A missing or unreadable file reads as an empty log.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteOperationLog {

    /**
     * Upper bound on stored entries; the oldest are dropped first.
     */
    public static final int MAX_ENTRIES = 10;

    private final File logFile;

    public RemoteOperationLog(String appName) {
        File appFolder = Apps.getAppFolder(appName);
        logFile = new File(appFolder, ".system/remoteLog.txt");
        // mkdir creates only the .system level, so the app folder itself must already exist, and
        // its result is ignored.
        logFile.getParentFile().mkdir();
    }

    public JSONArray getEntries() {
        if (logFile.isFile()) {
            try {
                String string = IOUtils.readFileToString(logFile);
                return new JSONArray(string);
            } catch (JSONException | IOException e) {
                // unreadable log is treated as empty
            }
        }
        return new JSONArray();
    }

    public void addEntry(Entry entry) {
        // The file is read again on each call; nothing is cached between calls.
        JSONArray array = getEntries();
        JSONObject object = new JSONObject();
        try {
            Stats.logEvent("gitRemoteLogEntry",
                    "op", entry.op,
                    "ok", entry.ok,
                    "message", Stats.limit(entry.message),
                    "time", entry.time
            );
            object.put("time", entry.time);
            object.put("op", entry.op);
            object.put("ok", entry.ok);
            // org.json removes the key when the value is null, so a null message reads back as "no
            // message".
            object.put("message", entry.message);
            array.put(object);
            // Trims from the front: with 10 stored, appending an 11th gives length 11, and one
            // removal drops the oldest to return to 10.
            while (array.length() > MAX_ENTRIES) {
                array.remove(0);
            }
            // Indented by 4 spaces; getBytes uses the platform default charset.
            String string = array.toString(4);
            try (FileOutputStream out = new FileOutputStream(logFile)) {
                out.write(string.getBytes());
            } catch (IOException e) {
                // Write failures are only logged; the caller is not told.
                Log.e(this.getClass().getSimpleName(), "error", e);
            }
        } catch (JSONException e) {
            Log.e(this.getClass().getSimpleName(), "error", e);
        }
    }

    public Entry[] listEntries() {
        JSONArray array = getEntries();
        int len = array.length();
        Entry[] result = new Entry[len];

        for (int i = 0; i < len; i++) {
            try {
                result[i] = toEntry(array.getJSONObject(i));
            } catch (JSONException e) {
                // A non-object element makes listing fail with an unchecked exception instead of
                // being skipped.
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    private Entry toEntry(JSONObject object) {
        Entry entry = new Entry();
        // Missing fields get defaults: time 0, op "", ok false, message "no message".
        entry.time = object.optLong("time", 0);
        entry.op = object.optString("op", "");
        entry.ok = object.optBoolean("ok", false);
        entry.message = object.optString("message", "no message");
        return entry;
    }

    public static class Entry {
        /**
         * Package-private fields, set directly by RemoteOperationInProgress and read by
         * RemoteActivity.
         */
        long time;
        String op;
        boolean ok;
        String message;
    }
}
