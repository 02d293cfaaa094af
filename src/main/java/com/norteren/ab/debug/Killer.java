/*
 * A receiver that, on any broadcast, finishes and removes every task belonging to this app, then
 * kills its own process.
 */
package com.norteren.ab.debug;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import java.util.Iterator;

public class Killer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Killer", "onReceive");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's tasks, and finishAndRemoveTask also drops each one
        // from the recents list before the process ends.
        Iterator<ActivityManager.AppTask> iterator = activityManager.getAppTasks().iterator();
        while (iterator.hasNext()) {
            iterator.next().finishAndRemoveTask();
        }
        Process.killProcess(Process.myPid());
    }
}
