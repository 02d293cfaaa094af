/*
 * Runs at most one background feedback retrieval per package name and keeps the service in the
 * foreground while any retrieval is running. onStartCommand reads the "pn", "showNotif" and
 * WIFI_ONLY extras and hands the package name to runRetrieval. runRetrieval records a
 * FeedbackRetrieval in the static retrievers map and runs it on a new thread. When it finishes,
 * the cleanup is posted back to the main thread. The cleanup removes the map entry and drops
 * foreground once the map is empty. It then broadcasts ACTION_RETRIEVAL_DONE inside this app and
 * can post a notification that opens the newest app with that package name.
 */
package com.norteren.appbuilder2.feedback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.app_types_extra.Utils;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.FeedbackActivity;
import com.norteren.appbuilder2.ui.TopActivity;

import java.util.HashMap;

public class FeedbackRetrievalService extends Service {
    /**
     * Keyed by package name. An entry means a retrieval for that package is running, so repeated
     * requests for it are ignored. Entries are added in onStartCommand and removed in a runnable
     * posted to the main looper, so both changes happen on the main thread.
     */
    private static final HashMap<String,FeedbackRetrieval> retrievers = new HashMap<>();
    /**
     * ONGOING_NOTIFICATION_ID is used by the foreground notification, and NOT_ID by the single
     * "feedback received" notification.
     */
    private static final int ONGOING_NOTIFICATION_ID = 1220, NOT_ID = 3;
    public static final String WIFI_ONLY = "wifiOnly";
    private static final String CHANNEL = "FeedbackRetrieval";

    public static final String ACTION_RETRIEVAL_DONE = "app.builder.feedback.retrieval.done";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns true only when the active network reports the Wi-Fi transport. A missing manager,
     * network or capabilities object gives false.
     */
    private boolean isOnWifi() {
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return networkCapabilities != null && networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The system may pass a null intent when it restarts the service, and then there is
        // nothing to retrieve.
        if (intent == null) return START_NOT_STICKY;
        String pn = intent.getStringExtra("pn");
        boolean showNotification = intent.getBooleanExtra("showNotif", false);
        // This check comes before the package check, so a Wi-Fi-only request made off Wi-Fi is
        // dropped silently, with no broadcast and no notification.
        if (intent.getBooleanExtra(WIFI_ONLY, false) && !isOnWifi()) return START_NOT_STICKY;
        if (pn != null) {
            runRetrieval(pn, showNotification);
            return START_STICKY_COMPATIBILITY;
        }
        return START_NOT_STICKY;
    }

    /**
     * Posting to the main looper puts the completion on the same thread that writes the retrievers
     * map.
     */
    private void runOnUiThread(Runnable runnable) {
        (new Handler(Looper.getMainLooper())).post(runnable);
    }

    /**
     * Returns at once if this package already has a retrieval running. Otherwise it registers the
     * retriever before starting the thread, so a second start for the same package during the run
     * is ignored.
     */
    private void runRetrieval(String pn, boolean showNotification) {
        FeedbackRetrieval fr = retrievers.get(pn);
        if (fr != null) return;
        final FeedbackRetrieval retriever = new FeedbackRetrieval(pn);
        retrievers.put(pn, retriever);
        // Called for every new retrieval, even when the service is already in the foreground. Each
        // call reposts the same notification ID.
        goForeground();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    retriever.runRetrieval();
                } catch (Throwable e) {
                    // Any Throwable is logged, so the finally block still clears the entry and
                    // sends the done broadcast.
                    Log.e("FeedbackRetrievalService", "error", e);
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            retrievers.remove(pn);
                            // Foreground is dropped only after the last running retrieval ends.
                            // With two packages running, the first to finish leaves the
                            // notification in place.
                            if (retrievers.isEmpty()) {
                                stopForeground(true);
                            }
                            // Runs whether the retrieval succeeded or failed.
                            notifyDone(pn, showNotification);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void notifyDone(String pn, boolean showNotification) {
        Intent intent = new Intent(ACTION_RETRIEVAL_DONE);
        intent.putExtra("pn", pn);
        // Restricting the broadcast to this package means only this app's receivers get it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        if (showNotification)
            showNotificationForNewMessage(pn);
    }

    /**
     * Scans every app and keeps the one with this package name that has the largest lastModified.
     * For apps at 100 and 250, the one at 250 wins. On a tie the first one found stays. Returns
     * null when no app matches.
     */
    private AppInfo findAppByPackageName(String pn) {
        String[] names = Apps.listApps();
        AppInfo newest = null;
        for (String name : names) {
            AppInfo appInfo = AppInfo.get(name);
            if (pn.equals(appInfo.packageName)) {
                if (newest == null || newest.lastModified < appInfo.lastModified) {
                    newest = appInfo;
                }
            }
        }
        return newest;
    }

    /**
     * Checks the notifications this app currently shows for one with the given ID.
     */
    private boolean isNotificationVisible(int id) {
        NotificationManager manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == id)
                return true;
        }
        return false;
    }

    private void showNotificationForNewMessage(String pn) {
        AppInfo appInfo = findAppByPackageName(pn);
        if (appInfo == null) return;
        // If a feedback notification is already on screen, it is left as it is and not re-posted.
        if (isNotificationVisible(NOT_ID)) return;
        // Both target activities get the app's name under the "name" extra. They are passed to
        // Utils.showNotification together with a TopActivity intent.
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("name", appInfo.name);
        Intent intent2 = new Intent(this, FeedbackActivity.class);
        intent2.putExtra("name", appInfo.name);
        Utils.showNotification("Feedback received for " + pn,
                "Feedback",
                "Feedback message received", NOT_ID, R.drawable.feedback,
                 new Intent(this, TopActivity.class), intent, intent2);
    }

    /**
     * Creates the channel before the notification that uses it is built. On S and later,
     * FOREGROUND_SERVICE_IMMEDIATE shows the notification without delay. On Q and later, the
     * service type comes from the manifest.
     */
    private void goForeground() {
        Notification.Builder builder = new Notification.Builder(this);
        createNotificationChannel();
        builder.setChannelId(CHANNEL);
        builder.setContentTitle("Feedback Retrieval")
                .setContentText("App Builder is retrieving feedback messages.")
                .setSmallIcon(R.drawable.feedback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        Notification notification = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(ONGOING_NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        else
            startForeground(ONGOING_NOTIFICATION_ID, notification);
    }

    /**
     * Runs on every goForeground call. Creating a channel whose ID already exists does not add a
     * second channel.
     */
    private void createNotificationChannel() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel(CHANNEL, CHANNEL,
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("Feedback retrieval is in progress");
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Starts the service for one package without the WIFI_ONLY or "showNotif" extras, so both
     * default to false.
     */
    public static void refresh(String packageName) {
        Context context = AppBuilder.getAppContext();
        Intent intent = new Intent(context, FeedbackRetrievalService.class);
        intent.putExtra("pn", packageName);
        context.startService(intent);
    }
}
