/*
 * Runs app builds inside a foreground Android service. onStartCommand reads the app name from the
 * start intent and, while holding the lock on the builds map, either passes the intent to
 * ongoingBuild for a name already recorded or calls newBuild. newBuild copies the options from the
 * intent extras into a Build record, stores it, prepares the log file, shows the ongoing
 * notification and starts a BuildTask on its own thread. When the task ends it calls
 * buildHasFinished, which removes the record, broadcasts ACTION_BUILD_FINISHED inside this package
 * and leaves the foreground once no build is left.
 */
package com.norteren.appbuilder2.build;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.ui.RunActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BuildService extends Service {

    private static final String CHANNEL = "Build";
    private static final int ONGOING_NOTIFICATION_ID = 1331;

    /**
     * Keyed by app name, so there is at most one record per name. All reads and writes happen
     * under synchronized(builds), because buildHasFinished runs on the BuildTask's worker thread
     * rather than the main thread.
     */
    private Map<String, Build> builds = new HashMap<>();
    public static final String ACTION_BUILD_FINISHED = "com.norteren.ab.BUILD_FINISHED";
    public static final String ACTION_CANCEL = "ab.build.cancel";
    /**
     * Static, so other classes can read it without the service instance. newBuild sets it, and any
     * finishing build clears it, even while another build is still in the map.
     */
    private static String currentAppName;

    public static String getCurrentAppName() {
        return currentAppName;
    }

    public BuildService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent carries no app name, so the call changes nothing.
        if (intent!=null) {
            Log.i(getClass().getSimpleName(), "onStartCommand");
            String appName = intent.getStringExtra("name");
            synchronized (builds) {
                Build b = builds.get(appName);
                if (b != null)
                    ongoingBuild(b, intent);
                else
                    newBuild(appName, intent);
            }
        }


        // Asks the system to recreate the service if it is killed, without promising that
        // onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;
    }

    private void newBuild(String appName, Intent intent) {
        currentAppName = appName;
        Build b = new Build();
        b.appName = appName;
        String packageName = intent.getStringExtra("pn");
        b.release = intent.getBooleanExtra("release", false);
        b.bundle = intent.getBooleanExtra("bundle", false);
        b.clean = intent.getBooleanExtra("clean", false);
        b.clearCache = intent.getBooleanExtra("clearCache", false);
        // The default follows release: a release build with no includeAssets extra gets true, and
        // a debug build gets false.
        b.includeAssets = intent.getBooleanExtra("includeAssets", b.release);

        Stats.logEvent("build",
                "appName", appName,
                "pn", packageName,
                "release", b.release,
                "bundle", b.bundle,
                "clean", b.clean,
                "clearCache", b.clearCache,
                "includeAssets", b.includeAssets
        );

        // The record is stored before the task starts, so a second start intent with the same name
        // goes to ongoingBuild instead of creating a second task.
        builds.put(appName, b);
        b.broadcastAction = intent.getStringExtra("broadcastAction");
        // The start intent must carry a logFile path, because new File rejects a null string.
        b.logFile = new File(intent.getStringExtra("logFile"));

        File appFolder = Apps.getAppFolder(appName);

        b.pass = intent.getStringExtra("pass");
        b.no = intent.getIntExtra("no", 0);

        b.task = new BuildTask(BuildService.this, appFolder, b.release, b.bundle, b.clean, b.clearCache, b.includeAssets, b.logFile,
                b.pass);

        // The old log is removed first so that this build's log starts empty, and the parent
        // folders are created so the task can write the new file.
        b.logFile.delete();
        b.logFile.getParentFile().mkdirs();

        // Tapping the notification reopens RunActivity for this app, and SINGLE_TOP reuses an
        // instance already on top instead of stacking another.
        Intent showBuild = new Intent(this, RunActivity.class);
        showBuild.putExtra("name", appName);
        showBuild.putExtra("notification", true);
        showBuild.putExtra("no", b.no);
        showBuild.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goForeground(showBuild, appName);
        // Started once in the foreground, so a build that ends at once still leaves it.
        b.task.start();
    }

    private void ongoingBuild(Build b, Intent intent) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getSimpleName(), "onDestroy");
    }

    private void goForeground(Intent onContent, String appName) {
        // UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code 0, so
        // the notification always opens the most recently started app.
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                onContent, flags);

        Notification.Builder builder = new Notification.Builder(this);

        // Registering a channel id that already exists does not add a second channel, so this can
        // run on every build.
        createNotificationChannel();
        builder.setChannelId(CHANNEL);

        builder
                .setContentTitle("Building")
                .setContentText(appName)
                .setSmallIcon(R.drawable.run)
                .setContentIntent(contentIntent);

        // On Android 12 and later, this asks the system to show the notification at once rather
        // than delaying it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S)
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);

        Notification notification = builder.build();

        try {
            // On Android 10 and later, the type overload uses the foreground service types
            // declared in the manifest.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                startForeground(ONGOING_NOTIFICATION_ID, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            else
                startForeground(ONGOING_NOTIFICATION_ID, notification);
        } catch (Throwable t) {
            // A failure only shows a toast, and newBuild still starts the task afterwards.
            Toast.makeText(this, "Cannot start foreground service", Toast.LENGTH_SHORT).show();
        }
    }

    private void createNotificationChannel() {
        // Low importance keeps the progress notification silent.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(CHANNEL, CHANNEL,
                importance);
        channel.setDescription("Build is in progress");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Called from the finally block of BuildTask.run on the worker thread, so it runs after a
     * failed build as well as a successful one.
     */
    public void buildHasFinished(String appName) {
        synchronized (builds) {
            builds.remove(appName);
            currentAppName = null;
            broadcastBuildFinished(appName);

            // Every build shares one notification id, so the notification is removed only after
            // the last recorded build ends.
            if (builds.size()==0) {
                stopForeground(true);
                NotificationManager nm = getSystemService(NotificationManager.class);
                nm.cancel(ONGOING_NOTIFICATION_ID);
            }
        }
    }

    private void broadcastBuildFinished(String appName) {
        Intent intent = new Intent(ACTION_BUILD_FINISHED);
        intent.putExtra("name", appName);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Holds one build's options as read from the start intent, together with the task that runs
     * it.
     */
    private class Build {
        String appName;
        BuildTask task;
        boolean release;
        boolean bundle;
        boolean clean;
        boolean clearCache;
        boolean includeAssets;
        String broadcastAction;
        File logFile;
        int no;
        String pass;
    }

}
