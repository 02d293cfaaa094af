/*
 * Routes each incoming Firebase message by a key in its data map: "message" goes to the general
 * handler, "feedback" to the feedback handler, "ping" to Stats, and anything else to the support
 * notification.
 */
package com.norteren.appbuilder2;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.feedback.FeedbackNotification;
import com.norteren.appbuilder2.ui.GeneralNotification;
import com.norteren.appbuilder2.ui.support.SupportNotification;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    public FCMService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("NotificationService", "message received");
        String from=remoteMessage.getSenderId();
        Map<String,String> data=remoteMessage.getData();
        // Keys are tested in this order, so a message carrying both "message" and "feedback" goes
        // only to the general handler.
        if (data!=null && data.containsKey("message")) {
            GeneralNotification.getInstance().onMessageReceived(this, remoteMessage);
        } else if (data!=null && data.containsKey("feedback")) {
            FeedbackNotification.getInstance().onMessageReceived(this, remoteMessage);
        } else if (data!=null && data.containsKey("ping")) {
            Stats.ping(this,remoteMessage);
        } else {
            // default to support notification
            SupportNotification.getInstance().onMessageReceived(this, remoteMessage);
        }
    }
}
