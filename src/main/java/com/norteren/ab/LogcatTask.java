/*
 * start runs run on one daemon thread, which reads the output of a logcat process line by line and
 * groups the lines into batches. flush appends each batch to the file and broadcasts it through
 * ConsoleTask.send. The thread ends when the output ends or a read fails, and the process is
 * destroyed either way.
 */
package com.norteren.ab;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads this app's logcat in a background thread, appends it to debug/logcat.txt and sends it in
 * batches of lines to App Builder's LogcatReceiver.
 */
public class LogcatTask implements Runnable {
    private static final String RECEIVER = "com.norteren.appbuilder2.ui.debug.LogcatReceiver";
    /**
     * Counted in characters and checked after appending, so a batch can exceed it by one line.
     */
    private static final int MAX_BATCH = 8192;
    private static Thread thread;
    private final Context context;

    private LogcatTask(Context context) {
        this.context = context;
    }

    public static File getLogcatFile(Context context) {
        return new File(context.getExternalFilesDir(null), "debug/logcat.txt");
    }

    /**
     * Starts reading unless a reader is already running in this process.
     */
    public static synchronized void start(Context context) {
        // A thread that has ended is replaced, so start can run the reader again.
        if (thread != null && thread.isAlive()) return;
        thread = new Thread(new LogcatTask(context.getApplicationContext()), "LogcatTask");
        // A daemon thread, so the reader never keeps the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        Process process = null;
        try {
            // "-v time" puts a timestamp on each line, and merging stderr means logcat's own
            // errors are read as lines too.
            process = new ProcessBuilder("logcat", "-v", "time").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder batch = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                batch.append(line).append('\n');
                // A batch ends when no more output is waiting or it has grown large.
                if (!reader.ready() || batch.length() >= MAX_BATCH) {
                    flush(batch.toString());
                    batch.setLength(0);
                }
            }
            if (batch.length() != 0) flush(batch.toString());
        } catch (IOException e) {
            Log.e("LogcatTask", "error", e);
        } finally {
            // Stops logcat even when reading failed.
            if (process != null) process.destroy();
        }
    }

    /**
     * The file is opened for each batch, so a file deleted by DebugStart is created again.
     * Failures are not logged here, since each log line would come back as another batch.
     */
    private void flush(String text) {
        File f = getLogcatFile(context);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(text);
        } catch (IOException e) {
        }
        // The result is ignored, for the same reason failures go unlogged.
        ConsoleTask.send(context, RECEIVER, text);
    }
}
