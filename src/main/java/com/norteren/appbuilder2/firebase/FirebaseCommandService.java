/*
 * Foreground service that runs the single static FirebaseOperation on a one-thread executor. A
 * caller sets the operation with setOperation and then starts the service. onStartCommand records
 * the start time, posts a foreground notification and submits the job. When the job ends, however
 * it ends, the operation moves to finishedOperation, operation becomes null and foreground is
 * dropped. UI code can poll getOperation, getFinishedOperation and getStartTime without binding,
 * and calls clearFinishedOperation once it has handled the result.
 */
package com.norteren.appbuilder2.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.appbuilder2.R;

import java.util.concurrent.Executors;

public class FirebaseCommandService extends Service {
    /**
     * Static so that any code can read the state without binding to the service.
     */
    private static FirebaseOperation operation, finishedOperation;
    private static long startTime;

    public static void setOperation(FirebaseOperation op) {
        operation = op;
    }

    public static FirebaseOperation getOperation() {
        return operation;
    }

    public static FirebaseOperation getFinishedOperation() {
        return finishedOperation;
    }

    public static void clearFinishedOperation() {
        finishedOperation = null;
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * One worker thread, so jobs submitted by repeated starts run one after another in submit
     * order.
     */
    private static final ListeningExecutorService execService =
            MoreExecutors.listeningDecorator(
                    Executors.newSingleThreadExecutor());
    private static final int NOTIFICATION_ID = 123;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime = System.currentTimeMillis();
        // Created on every start. Creating a channel with an existing ID does not add a duplicate.
        NotificationChannel channel = new NotificationChannel("firebase", "Firebase",
                NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        Notification notification =
                new Notification.Builder(this, "firebase")
                        .setContentTitle("Firebase Command Running")
                        .setContentText("App Builder is executing a Firebase command.")
                        .setSmallIcon(R.drawable.firebase)
                        .build();
        startForeground(NOTIFICATION_ID, notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        else
            startForeground(NOTIFICATION_ID, notification);
        startJob();
        return START_NOT_STICKY;
    }

    /**
     * operation is read when the job runs, not when it is submitted. If it is null then, the
     * NullPointerException is caught and logged like any other failure.
     */
    private void startJob() {
        execService.submit(() -> {
            try {
                operation.run();
            } catch (Throwable e) {
                Log.e("FirebaseCommandService", "error", e);
            } finally {
                // Moves the operation to finishedOperation even when it failed, so pollers can
                // tell it has ended.
                FirebaseCommandService.finishedOperation = FirebaseCommandService.operation;
                operation = null;
                stopForeground(true);
            }
            return true;
        });
    }
}
