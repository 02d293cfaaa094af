/*
 * A broadcast receiver that, on any intent, starts the logcat and console capture tasks, then
 * sends a broadcast to a fixed receiver package. The broadcast's ClipData carries content URIs for
 * both files. The URIs come from DebugFileProvider under the authority "<package>.debug", and each
 * one is explicitly granted read, write and persistable access for that package before sending.
 */
package com.norteren.ab.debug;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norteren.ab.ConsoleTask;
import com.norteren.ab.LogcatTask;

import java.io.File;

public class DebugFileForwarder extends BroadcastReceiver {
    public static final String ACTION_SEND_URI = "com.norteren.ab.DEBUG.FILES";
    private static final String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
    private Context appContext;
    private File logFile;
    private File consoleFile;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is used for the tasks, the URI grants and the broadcast, rather
        // than the short-lived receiver context.
        appContext = context.getApplicationContext();
        LogcatTask.start(appContext);
        logFile = LogcatTask.getLogcatFile(appContext);
        ConsoleTask.start(appContext);
        consoleFile = ConsoleTask.getFile(appContext);
        // This must run last, because sendUriToAppBuilder reads the file fields set just above.
        sendUriToAppBuilder();
    }

    private void sendUriToAppBuilder() {
        Intent intent = new Intent(ACTION_SEND_URI);
        intent.setPackage("com.norteren.appbuilder2");

        // FileProvider.getUriForFile only accepts an authority that a provider is registered
        // under; here it is the app's package name plus ".debug".
        final String authority = appContext.getPackageName() + ".debug";
        Uri fileUri = DebugFileProvider.getUriForFile(
                appContext, authority, logFile);
        appContext.grantUriPermission("com.norteren.appbuilder2", fileUri,
                 Intent.FLAG_GRANT_READ_URI_PERMISSION |
                 Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                 Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Both items share one text/plain description; the log file URI comes first and the
        // console file URI second.
        ClipData clip = new ClipData("Debug", mimeTypes, new ClipData.Item(fileUri));
        Uri consoleUri = DebugFileProvider.getUriForFile(appContext, authority, consoleFile);
        clip.addItem(new ClipData.Item(consoleUri));

        intent.setClipData(clip);
        // setFlags replaces all earlier flags on the intent with these grant flags, which apply to
        // the URIs in the ClipData.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        appContext.grantUriPermission("com.norteren.appbuilder2", consoleUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        appContext.sendBroadcast(intent);
    }
}
