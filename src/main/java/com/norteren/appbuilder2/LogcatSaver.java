/*
 * Starts a background thread that runs the logcat command and appends each output line to
 * logcat.txt in the cache folder. When logcat's output ends, it waits for the process and starts
 * it again. Any exception ends the thread.
 */
package com.norteren.appbuilder2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class LogcatSaver {

    public static void start(Context context) {
        File file=new File(context.getCacheDir(),"logcat.txt");
        // The size is checked only once, at start. If the file is over 4 MiB (4194304 bytes), it
        // is deleted.
        if (file.isFile() && file.length()>4*1024*1024)
            file.delete();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (;;) {
                    try {
                        // Opened in append mode, so each restart keeps earlier lines.
                        FileWriter writer = new FileWriter(file, true);
                        Process process = Runtime.getRuntime().exec("logcat");
                        BufferedReader bufferedReader = new BufferedReader(
                                new InputStreamReader(process.getInputStream()), 1024);
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            writer.append(line);
                            writer.append('\n');
                            // Each line is flushed at once, so the file is current even if the
                            // thread stops.
                            writer.flush();
                        }
                        try {
                            process.waitFor();
                        } catch (InterruptedException e) {}
                        writer.close();
                    } catch(Throwable t) {return;}
                }
            }
        }).start();
    }
}
