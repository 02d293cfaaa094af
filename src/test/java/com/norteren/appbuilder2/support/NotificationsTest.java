/*
 * Delivers Firebase messages straight to FCMService.onMessageReceived, then reads what the
 * NotificationManager shadow holds. A message with "message" posts its text under id 2 and opens
 * TopActivity. A message with "userId" posts under id 1 and opens SupportActivity, unless a
 * SupportActivity is resumed. setUp signs out and resets the static count of chat screens in
 * front, since that count outlives the tests that opened them.
 */
package com.norteren.appbuilder2.support;

import static com.norteren.appbuilder2.Start.*;
import static com.norteren.appbuilder2.support.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.FCMService;
import com.norteren.appbuilder2.ui.TopActivity;
import com.norteren.appbuilder2.ui.support.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The general and support messages; the feedback message is in FeedbackTest. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // Chat screens that earlier test classes left in front stay counted in a static.
        Field inFront = SupportActivity.class.getDeclaredField("activeCounter");
        inFront.setAccessible(true);
        // With the count at zero, a support message is handled as if no chat were open.
        inFront.setInt(null, 0);
        manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * Builds a message from alternating keys and values and hands it to a freshly created
     * FCMService, as a push would.
     */
    private static void receive(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender");
        for (int i = 0; i < keysAndValues.length; i += 2)
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message.build());
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Returns the intent that the notification's PendingIntent opens. When it holds several
     * intents, the last one is the screen that comes to the front, with the others beneath it.
     * When it holds one, getSavedIntents is empty and getSavedIntent gives it.
     */
    private static Intent opens(Notification notification) {
        java.util.List<Intent> intents = shadowOf(notification.contentIntent).getSavedIntents().length == 0
                ? java.util.Collections.singletonList(shadowOf(notification.contentIntent).getSavedIntent())
                : java.util.Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
        return intents.get(intents.size() - 1);
    }

    @Test
    public void aGeneralMessagePostsItsText() {
        receive("message", "Version 229 is out");
        // General messages use notification id 2.
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("Version 229 is out", title(notification));
        assertEquals(TopActivity.class.getName(), opens(notification).getComponent().getClassName());
    }

    @Test
    public void aSupportMessageOpensTheChatUnlessTheChatIsInFront() {
        receive("userId", "annUid0001");
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Support message received", title(notification));
        Intent chat = opens(notification);
        assertEquals(SupportActivity.class.getName(), chat.getComponent().getClassName());
        // The user was signed out in setUp, so the chat intent carries no user extra.
        assertNull("only the developer's chat names the user", chat.getStringExtra("user"));

        manager.cancelAll();
        // An open chat screen raises the in-front count, so the next support message posts
        // nothing.
        ActivityController<SupportActivity> open = Robolectric.buildActivity(SupportActivity.class).setup();
        idle();
        receive("userId", "annUid0001");
        assertEquals(0, shadowOf(manager).size());
        // Pausing lowers the count again, and the next message posts.
        open.pause();
        receive("userId", "annUid0001");
        assertEquals(1, shadowOf(manager).size());
    }
}
