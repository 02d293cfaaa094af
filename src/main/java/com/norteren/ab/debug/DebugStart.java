/*
 * An activity that, on launch, deletes both log files and resets the assets. It then either starts
 * logcat capture and the app's launcher activity, when the "run" extra is true or absent, or only
 * replies. The result goes back as a broadcast whose action ends with this package name and whose
 * "value" extra is OK, NoActivity or Error.
 */
package com.norteren.ab.debug;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norteren.ab.Assets;
import com.norteren.ab.ConsoleTask;
import com.norteren.ab.LogcatTask;

import java.io.File;

public class DebugStart extends Activity {
    private void deleteLogFiles() {
        File log = LogcatTask.getLogcatFile(this);
        // delete results are ignored, so files that are already missing do not count as an error.
        log.delete();
        File console = ConsoleTask.getFile(this);
        console.delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Log.i("DebugStart", "onCreate, intent=" + intent.toString());
            // The extra defaults to true, so an intent without it starts the app.
            boolean run = intent.getBooleanExtra("run", true);
            deleteLogFiles();
            Assets.reset(this);
            if (run) {
                LogcatTask.start(getApplicationContext());
                startMainActivity();
            } else {
                sendReply("OK");
            }
            finish();
        } catch (Throwable e) {
            Log.e("DebugStart", "error", e);
            sendReply("Error");
        }
    }

    private void startMainActivity() {
        // This returns null when the package declares no launcher activity, which is reported as
        // NoActivity.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            sendReply("NoActivity");
        } else {
            try {
                ActivityOptions options = ActivityOptions.makeBasic();
                Bundle optionsBundle = options.toBundle();
                optionsBundle.putInt("android.activity.splashScreenStyle", 1);
                startActivity(intent, optionsBundle);
                sendReply("OK");
            } catch (Throwable t) {
                sendReply("Error");
                Log.e("DebugStart", "cannot start main activity", t);
            }
        }
    }

    private void sendReply(String value) {
        // Putting the package name in the action lets the listener tell which app sent the reply.
        Intent reply = new Intent("reply.to.appbuilder.from." + getPackageName());
        reply.putExtra("value", value);
        sendBroadcast(reply);
    }
}
