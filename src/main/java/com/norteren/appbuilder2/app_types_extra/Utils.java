/*
 * Static helpers that share no state. The class-name and package-name checks apply the same
 * per-part identifier test. requireGoogleServices reports a missing google-services.json on the
 * node itself. showNotification builds a notification and posts it through the application
 * context.
 */
package com.norteren.appbuilder2.app_types_extra;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.ResourceReference;
import com.norteren.appbuilder2.easyapp.EasyApp;

/**
 * Checks shared by the app model and the screens that edit it, and a notification helper.
 */
public class Utils {

    /**
     * True for a Java identifier or a dotted name made of them, e.g. "MainActivity" or
     * "com.example.MainActivity". Keywords are refused.
     */
    public static boolean isClassNameOk(String name) {
        return isQualifiedName(name);
    }

    /**
     * True for a Java package name, e.g. "com.example.app".
     */
    public static boolean isPackageNameOk(String name) {
        return isQualifiedName(name);
    }

    private static boolean isQualifiedName(String name) {
        // The -1 limit keeps trailing empty parts, so "a." fails just as "com..app" and ".a" do;
        // an empty name gives one empty part and fails.
        for (String part : name.split("\\.", -1)) {
            // Each part needs a valid start character and must not be a keyword, so "2go" and
            // "class" are both refused.
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))
                    || ResourceReference.isJavaKeyword(part))
                return false;
            // The remaining characters only need to be identifier parts, so digits after the first
            // character are fine.
            for (int i = 1; i < part.length(); i++)
                if (!Character.isJavaIdentifierPart(part.charAt(i)))
                    return false;
        }
        return true;
    }

    /**
     * Marks the node invalid when its app has no google-services.json. Returns true when the
     * file is there, or when the node is not in an app.
     */
    public static boolean requireGoogleServices(CommonNode node) {
        NodeOwner owner = node.getOwner();
        // Nodes whose owner is not an EasyApp are not checked at all.
        if (owner instanceof EasyApp && !((EasyApp) owner).hasGoogleServicesJson()) {
            node.setInvalidStatus(true, "Needs google-services.json: link the app to a Firebase project");
            return false;
        }
        return true;
    }

    /**
     * Posts a notification on the given channel; a tap starts the intents as a back stack, the
     * last one on top.
     */
    public static void showNotification(String title, String channel, String text, int id,
                                        int icon, Intent... intents) {
        Context context = AppBuilder.getAppContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel id also serves as the channel's user-visible name.
        manager.createNotificationChannel(new NotificationChannel(channel, channel,
                NotificationManager.IMPORTANCE_DEFAULT));
        TaskStackBuilder stack = TaskStackBuilder.create(context);
        for (Intent intent : intents)
            stack.addNextIntent(intent);
        // The notification id is also the request code, so a later call with the same id replaces
        // both the notification and, through FLAG_UPDATE_CURRENT, its pending intent.
        PendingIntent pendingIntent = stack.getPendingIntent(id,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        manager.notify(id, new Notification.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
