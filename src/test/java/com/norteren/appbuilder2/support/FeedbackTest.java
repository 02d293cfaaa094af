/*
 * Exercises the feedback screen of one app, package com.example.shop, against a local
 * FeedbackServer mapped to the feedback host. Each test signs in and stores two records for the
 * signed-in user and one for another user on the server. It then runs by hand the
 * FeedbackRetrievalService the screen asked for, because Robolectric only records a service start.
 * The tests check list order, stored files, deletion, sharing as CSV or JSON, the item screen, and
 * FCM messages that refresh the list or post a notification.
 */
package com.norteren.appbuilder2.support;

import static com.norteren.appbuilder2.Start.*;
import static com.norteren.appbuilder2.support.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.FCMService;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.feedback.FeedbackRetrievalService;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.FeedbackActivity;
import com.norteren.appbuilder2.ui.FeedbackItemActivity;
import com.norteren.appbuilder2.ui.GoogleUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import standin.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static final String PN = "com.example.shop";
    private FeedbackServer server;
    private FeedbackActivity feedback;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Start.forgetFileProviderPaths();
        // A retrieval's end is posted to the main thread, which an earlier test may have left
        // unrun: its package would still count as being retrieved.
        Field retrievers = FeedbackRetrievalService.class.getDeclaredField("retrievers");
        // The field is static, hence get(null); setAccessible is needed to read it by reflection.
        retrievers.setAccessible(true);
        ((Map<?, ?>) retrievers.get(null)).clear();
        FirebaseAuth.getInstance().signOut();
        server = new FeedbackServer();
        // Requests for the feedback host go to this server's origin, so both the screen and the
        // retrieval reach it.
        mapAddress("https://feedback.appbuilder.example", server.origin());
        newApp("Shop", PN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Install date, version and sdk are fixed; only the instance and the text under data vary, and
     * rows and exports are checked against those.
     */
    private static JSONObject record(String instance, String text) throws Exception {
        return new JSONObject().put("instance", instance).put("installDate", 1000).put("version", "1.0")
                .put("sdk", "29").put("data", new JSONObject().put("text", text));
    }

    /** Runs the retrieval the screen asked for, as the system runs the service. */
    private void runRetrieval(int expectedCount) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent it pulled, since each call takes the next
        // recorded start off the queue.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        Intent service = started[0];
        assertEquals(FeedbackRetrievalService.class.getName(), service.getComponent().getClassName());
        // Runs create and then onStartCommand with flags 0 and start id 1, delivering the recorded
        // intent as the system would.
        FeedbackRetrievalService retrieval =
                Robolectric.buildService(FeedbackRetrievalService.class, service).create().startCommand(0, 1).get();
        // The list can show the records before the retrieval has ended and left the foreground.
        waitFor(() -> list.getAdapter().getCount() == expectedCount && shadowOf(retrieval).isForegroundStopped());
    }

    /** From the app's screen to its feedback, signing in on the way; the first refresh runs. */
    private void openSignedIn(int expectedCount) throws Exception {
        AppActivity appScreen = openApp("Shop");
        option(appScreen, R.string.app_feedback_title).performClick();
        feedback = follow(appScreen, FeedbackActivity.class);
        // Before sign-in only the sign-in prompt shows and the list part stays gone.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.needToSignIn).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.listPart).getVisibility());

        feedback.findViewById(R.id.signIn).performClick();
        answerSignIn(feedback, "dev@example.com");
        assertEquals(View.GONE, feedback.findViewById(R.id.needToSignIn).getVisibility());
        list = feedback.findViewById(R.id.list);
        // Two records belong to the signed-in user and one to someone-else; only the first two may
        // reach the list, which is why callers pass 2.
        server.receive(GoogleUser.getUserId(), PN, record("abcdef123456", "hello"));
        server.receive(GoogleUser.getUserId(), PN, record("0123456789ab", "great app"));
        server.receive("someone-else", PN, record("ffff", "not yours"));
        runRetrieval(expectedCount);
    }

    private String row(int pos) {
        return Start.screenText(list.getAdapter().getView(pos, null, list), "");
    }

    @Test
    public void aRefreshStoresTheNewRecordsAndTheNextAsksOnlyForLaterOnes() throws Exception {
        openSignedIn(2);
        // Newest first: row 0 is great app, received second, showing its instance 0123456789ab cut
        // to its first eight characters and a line break.
        assertTrue(row(0), row(0).contains("great app") && row(0).contains("01234567\n"));
        assertTrue(row(1).contains("hello"));
        File dir = new File(feedback.getExternalFilesDir(null), "Feedback/" + GoogleUser.getUserId() + "/" + PN);
        // Each stored record is one line of data.txt under Feedback/<user id>/<package> in the
        // external files dir.
        assertEquals(2, Files.readAllLines(new File(dir, "data.txt").toPath()).size());

        server.receive(GoogleUser.getUserId(), PN, record("aaaa", "third"));
        feedback.onRefresh();
        runRetrieval(3);
        // The server saw two requests, the first from 0 and the second from 2, the count already
        // stored; after the third record info.json holds next = 3.
        assertEquals(Arrays.asList("0", "2"), server.asked());
        assertTrue(row(0).contains("third"));
        assertEquals(3, Files.readAllLines(new File(dir, "data.txt").toPath()).size());
        assertEquals(3, new JSONObject(new String(Files.readAllBytes(new File(dir, "info.json").toPath()))).getInt("next"));
    }

    private AlertDialog dialog() {
        // Idles first so the dialog fragment tagged feedback has been added before it is looked
        // up.
        idle();
        DialogFragment fragment = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag("feedback");
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void deletingTheSelectedMessagesKeepsTheOthers() throws Exception {
        openSignedIn(2);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb)).setChecked(true);
        feedback.findViewById(R.id.buttonDelete).performClick();
        AlertDialog dialog = dialog();
        // With one row checked, the dialog preselects deleting the selection and counts 1 message.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbSel)).isChecked());
        assertEquals("Delete 1 messages", ((TextView) dialog.findViewById(R.id.count)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(row(0).contains("hello"));

        // Nothing is checked now, so the dialog defaults to deleting all; the list empties and the
        // no-messages view shows.
        feedback.findViewById(R.id.buttonDelete).performClick();
        dialog = dialog();
        assertTrue("nothing selected: all", ((RadioButton) dialog.findViewById(R.id.rbAll)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.noMessages).getVisibility());
    }

    /**
     * Returns the MIME type, a newline and the shared file's content, read back from the external
     * cache dir by the last segment of the shared URI.
     */
    private String share(int format) throws Exception {
        feedback.findViewById(R.id.buttonShare).performClick();
        AlertDialog dialog = dialog();
        ((RadioButton) dialog.findViewById(format)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(feedback).getNextStartedActivity()) != null);
        // The started activity is a chooser; the send intent it wraps comes in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        String name = ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        return send.getType() + "\n" + new String(Files.readAllBytes(new File(feedback.getExternalCacheDir(), name).toPath()));
    }

    @Test
    public void sharingAsCsvAndAsJson() throws Exception {
        openSignedIn(2);
        String csv = share(R.id.rbCsv);
        String[] lines = csv.split("\n");
        assertEquals("text/csv", lines[0]);
        assertEquals("no,time,instance,installDate,version,sdk,data", lines[1]);
        // Every field is quoted and the quotes inside the data JSON are doubled; the first record
        // is number 0, hello.
        assertTrue(lines[2], lines[2].startsWith("\"0\",") && lines[2].endsWith("\"{\"\"text\"\":\"\"hello\"\"}\""));
        // Four lines: the MIME type, the header and one per record.
        assertEquals(4, lines.length);

        String json = share(R.id.rbJson);
        assertTrue(json.startsWith("text/plain\n"));
        JSONObject exported = new JSONObject(json.substring(json.indexOf('\n') + 1));
        // The JSON export keeps storage order, so great app is the second message even though the
        // list shows it first.
        assertEquals("great app", exported.getJSONArray("messages").getJSONObject(1).getJSONObject("data").getString("text"));
    }

    @Test
    public void openingOneItemShowsItsFields() throws Exception {
        openSignedIn(2);
        // Position 1 is the older record, hello, which has number 0.
        list.performItemClick(null, 1, 0);
        FeedbackItemActivity item = follow(feedback, FeedbackItemActivity.class);
        assertEquals("Feedback Item: Shop", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals("0", ((TextView) item.findViewById(R.id.no)).getText().toString());
        // The item screen appends the Android release to the sdk, so 29 becomes 29 (Android 10).
        assertEquals("29 (Android 10)", ((TextView) item.findViewById(R.id.sdk)).getText().toString());
        assertEquals("text = hello", ((TextView) item.findViewById(R.id.data)).getText().toString().trim());
    }

    @Test
    public void aFeedbackMessagePostsItsNotificationAndRefreshesTheStreamingList() throws Exception {
        openSignedIn(2);
        server.receive(GoogleUser.getUserId(), PN, record("aaaa", "third"));
        // Streaming starts a retrieval that picks up the third record.
        feedback.findViewById(R.id.buttonStream).performClick();
        runRetrieval(3);
        server.receive(GoogleUser.getUserId(), PN, record("bbbb", "pushed"));
        RemoteMessage message = new RemoteMessage.Builder("sender").addData("feedback", "1").addData("pn", PN).build();
        // While the feedback screen is in front, the push posts no notification and instead starts
        // a retrieval that brings the list to four.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message);
        idle();
        NotificationManager manager = feedback.getSystemService(NotificationManager.class);
        assertEquals("its feedback screen is in front: no notification", 0, shadowOf(manager).size());
        runRetrieval(4);

        // Once the screen is paused, the same message posts a notification whose title names the
        // package.
        pause(feedback);
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message);
        assertEquals("Feedback received for " + PN,
                shadowOf(manager).getNotification(3).extras.getString(Notification.EXTRA_TITLE));

        manager.cancelAll();
        message = new RemoteMessage.Builder("sender").addData("feedback", "1").addData("pn", "com.example.none").build();
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(message);
        assertEquals("no app of that package: no notification", 0, shadowOf(manager).size());
    }
}
