/*
 * Turns an incoming Firebase message into an in-app broadcast and, where needed, a status-bar
 * notification. onMessageReceived reads the package name from the "pn" data key and broadcasts
 * NEW_FEEDBACK_RECEIVED with it to this app only. It then hands off to
 * showNotificationForNewMessage, which stops early for the suppressed package, for a package with
 * no matching app, or when a feedback notification is already showing. The suppressed package is a
 * static field, so it is shared by every instance, even though getInstance builds a new object on
 * each call.
 */
package com.norteren.appbuilder2.feedback;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.app_types_extra.Utils;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.FeedbackActivity;
import com.norteren.appbuilder2.ui.TopActivity;

/** Shows notifications for new feedback when it arrives via Firebase. */
public class FeedbackNotification {
  /**
   * One fixed id serves feedback for every package, so at most one feedback notification is
   * visible at a time.
   */
  private static final int NOT_ID = 3;
  public static final String NEW_FEEDBACK_RECEIVED = "new.feedback.received";

  public static FeedbackNotification getInstance() {
    return new FeedbackNotification();
  }

  /** A received message from Firebase */
  public void onMessageReceived(Context ctx, RemoteMessage msg) {
    String packageName = msg.getData().get("pn");
    // broadcast that new feedback arrived for [packageName]
    var intent = new Intent(NEW_FEEDBACK_RECEIVED);
    // restrict broadcast to this app
    intent.setPackage(ctx.getPackageName());
    intent.putExtra("pn", packageName);
    ctx.sendBroadcast(intent);
    showNotificationForNewMessage(packageName, ctx);
  }
  
  /** Remember the package to suppress notifications for */
  private static String suppressNotificationsFor;
  /**
   * Only one package is remembered: a later call replaces the earlier one, and passing null turns
   * suppression off.
   */
  public static void suppressNotifications(String packageName) {
    suppressNotificationsFor = packageName;
  }

  /** Determine if there's an active notification with id [id] */
  private boolean isNotificationVisible(Context context, int id) {
    NotificationManager notificationManager = (NotificationManager)
      context.getSystemService(Context.NOTIFICATION_SERVICE);
    for (StatusBarNotification not: notificationManager.getActiveNotifications()) {
      if (not.getId() == id) {
        return true;
      }
    }
    return false;
  }

  private void showNotificationForNewMessage(String packageName, Context context) {
    if (suppressNotificationsFor != null && suppressNotificationsFor.equals(packageName)) return;
    AppInfo app = findAppByPackageName(packageName);
    if (app == null) return;
    
    // Checked after the app lookup, so an already visible notification is never replaced with a
    // newer package's text.
    if (isNotificationVisible(context, NOT_ID)) return;

    Intent launchAppIntent = new Intent(context, AppActivity.class);
    launchAppIntent.putExtra("name", app.name);
    Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
    // Both app-specific intents carry app.name under "name"; the TopActivity intent carries no
    // extras.
    feedbackIntent.putExtra("name", app.name);
    
    Utils.showNotification("Feedback received for " + packageName,
                           "Feedback", "Feedback message received",
                           NOT_ID, R.drawable.feedback,
                           new Intent(context, TopActivity.class),
                           launchAppIntent, feedbackIntent);
  }

  /** The most recently modified app by its [packageName] */
  private AppInfo findAppByPackageName(String packageName) {
    String[] apps = Apps.listApps();
    AppInfo app = null;
    for (String appName: apps) {
      AppInfo appInfo = AppInfo.get(appName);
      if (packageName.equals(appInfo.packageName)) {
        // The strict comparison keeps the first match in listApps order on ties; apps modified at
        // 5 and 9 yield the one at 9.
        if (app == null || app.lastModified < appInfo.lastModified) {
          app = appInfo;
        }
      }
    }
    return app;
  }

}
