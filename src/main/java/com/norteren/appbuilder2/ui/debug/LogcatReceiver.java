/*
 * Appends text received by broadcast to a per-package log file. onReceive reads the "pn" and
 * "text" extras and rejects a pn that could act as a path: null, empty, "." or "..", or one
 * containing a slash, backslash, platform separator or NUL. Otherwise it appends the text to the
 * file, and a write error is only logged.
 */
package com.norteren.appbuilder2.ui.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogcatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pn = intent.getStringExtra("pn");
        String text = intent.getStringExtra("text");
        if (!isPackageNameForm(pn)) {
            Log.e("LogcatReceiver", "invalid package name");
            return;
        }

        File logsFile = DebugCommon.getPlainLogcatFile(pn);
        if (!logsFile.isFile()) {
            // FileWriter creates the file itself when it opens it in append mode, but its
            // directories must already exist.
            logsFile.getParentFile().mkdirs();
        }
        try {
            final FileWriter writer = new FileWriter(logsFile, true);
            writer.append(text);
            writer.close();
        } catch (IOException e) {
            Log.e("LogcatReceiver", "error", e);
        }
    }

    private static boolean isPackageNameForm(String pn) {
        if (pn == null || pn.isEmpty() || pn.equals(".") || pn.equals(".."))
            return false;
        return pn.indexOf('/') < 0 && pn.indexOf('\\') < 0
                && pn.indexOf(File.separatorChar) < 0 && pn.indexOf('\0') < 0;
    }
}
