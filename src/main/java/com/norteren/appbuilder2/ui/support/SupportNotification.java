/*
 * Turns an incoming Firebase message into a "Support message received" notification, unless
 * SupportActivity is already in front and active. Tapping the notification opens SupportActivity
 * with TopActivity beneath it in the back stack. For developers, the message's userId is passed
 * along as the "user" extra. getInstance returns a new object on each call.
 */
package com.norteren.appbuilder2.ui.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.TopActivity;

import java.util.Map;

public class SupportNotification
{
    public static SupportNotification getInstance()
    {
        return new SupportNotification();
    }

    public void onMessageReceived(
        Context context, RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        // The user is already looking at support, so no notification is posted.
        if (AppBuilder.isFrontActivity(SupportActivity.class)
            && SupportActivity.isActive()) {
            return;
        }
        // A message without a data map yields a null user extra.
        String user = (data != null) ? data.get("userId") : null;
        Intent intent = new Intent(context, SupportActivity.class);
        if (AppBuilder.isDeveloper())
            intent.putExtra("user", user);

        showNotification(context, "Support message received",
            1, R.drawable.support,
            new Intent(context, TopActivity.class),
            intent);
    }

    private void showNotification(
        Context context, String text, int id, int icon, Intent... intents)
    {
        NotificationManager notificationManager =
            (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // creating channel
        String channelId = "Support";
        NotificationChannel channel = new NotificationChannel(channelId,
            "Support", NotificationManager.IMPORTANCE_DEFAULT);
        // Creating the channel on every message is allowed; an existing channel with the same ID
        // keeps its user-changed settings.
        notificationManager.createNotificationChannel(channel);

        Notification.Builder builder =
            new Notification.Builder(context, channelId);

        // Intents are stacked in argument order, so the last one (SupportActivity) opens on top
        // and TopActivity is the back destination.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        for (Intent intent : intents) stackBuilder.addNextIntent(intent);
        // Request code 1 is fixed, so FLAG_UPDATE_CURRENT makes each new notification overwrite
        // the extras of the earlier pending intent. FLAG_IMMUTABLE is required on Android 12 and
        // later.
        PendingIntent intent =
            stackBuilder.getPendingIntent(
                1, PendingIntent.FLAG_UPDATE_CURRENT |
                    PendingIntent.FLAG_IMMUTABLE);
        // The caller passes id 1, so a new support message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(
            id,
            builder.setContentTitle(text)
                .setSmallIcon(icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build());
    }
}
