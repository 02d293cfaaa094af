/*
 * Turns a received Firebase Cloud Messaging data message into a system notification.
 * onMessageReceived uses the payload's "message" value as the title and passes it to
 * showNotification. That method registers the "Support" channel, stacks the given intents into one
 * pending intent and posts the notification.
 */
package com.norteren.appbuilder2.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.R;

import java.util.Map;

public class GeneralNotification  {

    public static GeneralNotification getInstance() {
        return new GeneralNotification();
    }

    public void onMessageReceived (Context context, RemoteMessage remoteMessage) {
        Map<String, String> payload = remoteMessage.getData();
        // Every message is posted with notification id 2, so a new message replaces one still
        // showing. The payload must contain a "message" entry.
        showNotification(context, payload.get("message").toString(), 2, R.drawable.support,
                new Intent(context, TopActivity.class));
    }

    private void showNotification(Context context, String text, int notifyId, int resource, Intent... intents) {
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists is permitted by NotificationManager, so the
        // channel is registered again before every notification.
        NotificationChannel chan1 = new NotificationChannel("Support", "Support", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(chan1);
        Notification.Builder notificationBuilder  = new Notification.Builder(context, "Support");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        for (Intent intent : intents)
            stackBuilder.addNextIntent(intent);

        // Request code 1 with FLAG_UPDATE_CURRENT makes each notification refresh the same pending
        // intent rather than create a new one.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = notificationBuilder.setContentTitle(text)
                .setSmallIcon(resource)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true).build();
        notificationManager.notify(notifyId, notification);
    }

}
