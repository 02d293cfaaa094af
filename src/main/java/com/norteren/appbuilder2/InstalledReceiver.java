/*
 * Receives PackageInstaller status callbacks. When the user must confirm, it starts the
 * confirmation screen; otherwise it relays the status, message and package name as a local
 * "install.status" broadcast.
 */
package com.norteren.appbuilder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class InstalledReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.norteren.appbuilder2.install.complete";
    public static final String ACTION_INSTALL_STATUS = "install.status";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.i("InstalledReceiver", "No bundle");
            return;
        }
        // getInt returns 0 when the extra is absent, which equals PackageInstaller.STATUS_SUCCESS.
        int status = extras.getInt(PackageInstaller.EXTRA_STATUS);
        String message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
        String packageName = extras.getString(PackageInstaller.EXTRA_PACKAGE_NAME);
        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                Intent confirmationIntent = (Intent) extras.get(Intent.EXTRA_INTENT);
                // The activity is started from a receiver context, not an activity, so it needs
                // FLAG_ACTIVITY_NEW_TASK.
                confirmationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(confirmationIntent);
                } catch (Throwable t) {
                    Log.e("InstalledReceiver", "error", t);
                    // If the confirmation screen cannot be opened, listeners still get the
                    // pending-user-action status, but with a failure text.
                    sendStatus(context, status, "App installation failed.", packageName);
                }
                break;
            case PackageInstaller.STATUS_FAILURE_ABORTED:
                // A fixed text replaces whatever message the installer supplied.
                sendStatus(context, status, "App installation aborted.", packageName);
                break;
            default:
                sendStatus(context, status, message, packageName);
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers in this process that registered for
     * ACTION_INSTALL_STATUS with it.
     */
    private void sendStatus(Context context, int status, String message, String packageName) {
        Intent intent = new Intent(ACTION_INSTALL_STATUS);
        intent.putExtra("status", status);
        intent.putExtra("message", message);
        intent.putExtra("packageName", packageName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
