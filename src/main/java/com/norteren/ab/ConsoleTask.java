/*
 * message and exception turn their input into JSON objects, and add stamps each object with id and
 * type. add then writes it as one line to the file and broadcasts the same line. A non-null
 * appContext is both the started flag and the context add uses. Because add is synchronized, lines
 * from different threads never interleave. LogcatTask reuses send for its own receiver.
 */
package com.norteren.ab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The debug console of a running app: each entry is one JSON line with "id" (the name of the
 * console that wrote it) and "type", appended to debug/console.txt and sent to App Builder's
 * ConsoleReceiver. Entries made before start are dropped.
 */
public class ConsoleTask {
    private static final String BUILDER_PACKAGE = "com.norteren.appbuilder2";
    private static final String RECEIVER = BUILDER_PACKAGE + ".ui.debug.ConsoleReceiver";
    /**
     * The application context is kept, so no activity is held alive.
     */
    private static Context appContext;

    public static File getFile(Context context) {
        return new File(context.getExternalFilesDir(null), "debug/console.txt");
    }

    /**
     * Starts the console once per process; uncaught exceptions are then written as "exception"
     * entries before the previous handler runs.
     */
    public static synchronized void start(Context context) {
        // Later calls return at once, so the crash handler is never chained twice.
        if (appContext != null) return;
        appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                exception(thread.getName(), e);
                // The earlier handler still runs after the entry is written, so the usual crash
                // behaviour is kept.
                if (previous != null) previous.uncaughtException(thread, e);
            }
        });
    }

    /** A "message" entry: text written by a script at src, line. */
    public static void message(String id, String src, int line, String message) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("src", src);
            entry.put("line", line);
            entry.put("message", message);
            add(id, "message", entry);
        } catch (JSONException e) {
            Log.e("ConsoleTask", "error", e);
        }
    }

    /** An "exception" entry holding the throwable, its stack and its causes. */
    public static void exception(String id, Throwable t) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("exception", toJSON(t));
            add(id, "exception", entry);
        } catch (JSONException e) {
            Log.e("ConsoleTask", "error", e);
        }
    }

    private static JSONObject toJSON(Throwable t) throws JSONException {
        JSONObject ex = new JSONObject();
        ex.put("type", t.getClass().getName());
        if (t.getMessage() != null) ex.put("message", t.getMessage());
        JSONArray stack = new JSONArray();
        for (StackTraceElement frame : t.getStackTrace())
            stack.put(new JSONObject().put("text", frame.toString()));
        ex.put("stack", stack);
        // Each cause becomes a nested "cause" object, one level per cause; a cause equal to t
        // itself is skipped.
        if (t.getCause() != null && t.getCause() != t) ex.put("cause", toJSON(t.getCause()));
        return ex;
    }

    /**
     * Writes the entry with its id and type as one line, locally and to App Builder.
     */
    public static synchronized void add(String id, String type, JSONObject entry) {
        if (appContext == null) return;
        String line;
        try {
            // Adds id and type to the caller's object; the unindented JSONObject.toString escapes
            // newlines, so each entry is exactly one line.
            line = entry.put("id", id).put("type", type).toString() + "\n";
        } catch (JSONException e) {
            Log.e("ConsoleTask", "error", e);
            return;
        }
        File f = getFile(appContext);
        // The folder is created on every write, since it may be removed between entries.
        f.getParentFile().mkdirs();
        // true opens the file for append, so earlier entries are kept.
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(line);
        } catch (IOException e) {
            Log.e("ConsoleTask", "cannot write " + f, e);
        }
        if (!send(appContext, RECEIVER, line))
            Log.e("ConsoleTask", "cannot send to App Builder");
    }

    /**
     * Sends text to one of App Builder's debug receivers, addressed by component; false when the
     * broadcast could not be sent.
     */
    static boolean send(Context context, String receiver, String text) {
        Intent intent = new Intent();
        // An explicit component, so only that receiver in BUILDER_PACKAGE gets it; "pn" tells it
        // which app sent the text.
        intent.setComponent(new ComponentName(BUILDER_PACKAGE, receiver));
        intent.putExtra("pn", context.getPackageName());
        intent.putExtra("text", text);
        try {
            context.sendBroadcast(intent);
            // True only means the broadcast was handed to the system, not that anything received
            // it.
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
