/*
 * Tests the support chat between a user and the developer through two SupportActivity instances
 * that share the Firebase Realtime Database nodes "chats" and "emails". setUp signs out and clears
 * both nodes. openBothSides has the user sign in from the home screen, then builds the developer's
 * side from the user's id and email. Messages, pictures and attached apps sent from one side are
 * checked on the other through each list's adapter.
 */
package com.norteren.appbuilder2.support;

import static com.norteren.appbuilder2.Start.*;
import static com.norteren.appbuilder2.support.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.AttachAppActivity;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.appbuilder2.ui.ImageViewerActivity;
import com.norteren.appbuilder2.ui.support.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Both are set only by openBothSides, so each test must call it before using them.
     */
    private SupportActivity user;
    private SupportActivity developer;

    @Before
    public void setUp() throws Exception {
        Start.forgetFileProviderPaths();
        FirebaseAuth.getInstance().signOut();
        // Removing both nodes keeps messages from earlier tests out of the adapter counts that the
        // tests check.
        FirebaseDatabase.getInstance().getReference("chats").removeValue();
        FirebaseDatabase.getInstance().getReference("emails").removeValue();
    }

    private static ListView list(Activity chat) {
        return chat.findViewById(R.id.list);
    }

    private static String row(Activity chat, int pos) {
        ListView list = list(chat);
        // A fresh row view is built from the adapter at pos and its text collected, so no layout
        // pass of the list is needed.
        return Start.screenText(list.getAdapter().getView(pos, null, list), "");
    }

    /** From the home screen to the chat, signing in there; then the developer's side of it. */
    private void openBothSides() throws Exception {
        Activity home = Start.launch();
        option(home, "Support").performClick();
        user = follow(home, SupportActivity.class);
        // Before signing in, only the sign-in panel shows, and the chat panel is GONE.
        assertEquals(View.VISIBLE, user.findViewById(R.id.signInPanel).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.chatPanel).getVisibility());
        user.findViewById(R.id.signInButton).performClick();
        answerSignIn(user, "ann@example.com");
        assertEquals(View.VISIBLE, user.findViewById(R.id.chatPanel).getVisibility());
        // Signing in stores the user's email under emails, keyed by the GoogleUser id.
        assertEquals("ann@example.com", children("emails").get(GoogleUser.getId()));
        // The developer's side is chosen by the user and email extras; the same activity class
        // then shows that user's chat.
        developer = Robolectric.buildActivity(SupportActivity.class, new Intent()
                .putExtra("user", GoogleUser.getId()).putExtra("email", "ann@example.com")).setup().get();
    }

    /** The user picks a picture of the given format; the developer's side then lists it. */
    private void sendPicture(String name, Bitmap.CompressFormat format) throws Exception {
        File picture = new File(user.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 30 bitmap is compressed at quality 100 in the requested format.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
        user.findViewById(R.id.imageButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // The file is shared through a FileProvider whose authority is the package name, and
        // handed back as the document picker's result.
        Uri uri = FileProvider.getUriForFile(user, user.getPackageName(), picture);
        shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The picture counts as sent once the developer's list has exactly one row.
        waitFor(() -> list(developer).getAdapter().getCount() == 1);
    }

    private static void send(SupportActivity chat, String text) {
        // With the message empty, send is hidden; once text is set, attach must be hidden, so the
        // two buttons take turns.
        assertEquals(View.GONE, chat.findViewById(R.id.sendButton).getVisibility());
        // The message field is found through the send button's parent bar.
        View bar = (View) chat.findViewById(R.id.sendButton).getParent();
        ((android.widget.EditText) bar.findViewById(R.id.message)).setText(text);
        assertEquals(View.GONE, chat.findViewById(R.id.attachButton).getVisibility());
        chat.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void aMessageIsWrittenAndShownOnBothSides() throws Exception {
        openBothSides();
        send(user, "Build fails");
        waitFor(() -> list(developer).getAdapter().getCount() == 1);
        assertEquals(1, list(user).getAdapter().getCount());
        // The user's own row must end with the message and a newline.
        assertTrue(row(user, 0), row(user, 0).endsWith("Build fails\n"));
        assertTrue(row(developer, 0).contains("Build fails"));
        // Own messages have their time on the left, the other side's on the right.
        ListView list = list(user);
        View own = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, own.findViewById(R.id.timeLeft).getVisibility());
        list = list(developer);
        View theirs = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.timeRight).getVisibility());

        send(developer, "Which error?");
        waitFor(() -> list(user).getAdapter().getCount() == 2);
        assertTrue(row(user, 1).contains("Which error?"));
        // The second stored entry is the developer's reply, so own is false, and the time is
        // stored as a Long.
        Map<?, ?> reply = (Map<?, ?>) children("chats/" + GoogleUser.getId()).values().toArray()[1];
        assertEquals(false, reply.get("own"));
        assertTrue(reply.get("time") instanceof Long);
    }

    @Test
    public void anImageAndAnAppAreSentAndTheAppImportedBack() throws Exception {
        // Shop is the only app, so it is the first row on the attach screen.
        newApp("Shop", "com.example.shop");
        openBothSides();
        sendPicture("pic.png", Bitmap.CompressFormat.PNG);
        // The row view is built once before waiting for exactly one file in the developer's
        // support/images cache folder.
        list(developer).getAdapter().getView(0, null, list(developer));
        waitFor(() -> new File(developer.getExternalCacheDir(), "support/images").list().length == 1);
        // An item click at position 0 with no view must start ImageViewerActivity.
        list(developer).performItemClick(null, 0, 0);
        nextStarted(developer, ImageViewerActivity.class);

        user.findViewById(R.id.appsButton).performClick();
        ShadowActivity.IntentForResult attach = shadowOf(user).getNextStartedActivityForResult();
        AttachAppActivity attachScreen = Robolectric.buildActivity(AttachAppActivity.class, attach.intent).setup().get();
        ((ListView) attachScreen.findViewById(R.id.list)).performItemClick(null, 0, 0);
        waitFor(attachScreen::isFinishing);
        shadowOf(user).receiveResult(attach.intent, shadowOf(attachScreen).getResultCode(),
                shadowOf(attachScreen).getResultIntent());
        waitFor(() -> list(developer).getAdapter().getCount() == 2);
        assertTrue(row(developer, 1).contains("Shop"));

        ListView list = list(developer);
        View row = list.getAdapter().getView(1, null, list);
        // A long click on the app row opens a menu whose "Import" entry is found by its text.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        idle();
        View importItem = findByText(developer.getWindow().getDecorView(), "Import");
        importItem.performClick();
        waitFor(() -> shadowOf(developer).peekNextStartedActivity() != null);
        Intent opened = nextStarted(developer, AppActivity.class);
        String imported = opened.getStringExtra("name");
        // The imported app must get a name other than Shop, since Shop already exists, and both
        // apps must then be listed.
        assertTrue(imported, !imported.equals("Shop"));
        assertTrue(new File(Apps.getAppFolder(imported), "tree/app.easy").isFile());
        assertEquals(2, Arrays.asList(Apps.listApps()).size());
    }

    @Test
    public void aWebpPictureShowsAsAnImage() throws Exception {
        openBothSides();
        sendPicture("pic.webp", Bitmap.CompressFormat.WEBP);
        View row = list(developer).getAdapter().getView(0, null, list(developer));
        // A WEBP picture must show in the row's image view just as a PNG would.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
    }

    /**
     * Unlike FirebaseFlow's find, this also matches a content description and does not skip
     * invisible views, so menu items can be found by either.
     */
    private static View findByText(View view, String text) {
        if (text.equals(String.valueOf(view.getContentDescription()))
                || view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
