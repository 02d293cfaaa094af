/*
 * Checks the developer console reached from the home screen, with Robolectric: the console entry
 * is offered only when the device key derived from the Android ID is in TestDevices.devices. setUp
 * empties the chats, emails and userInfo paths of the database and fixes the Android ID. It then
 * derives the device key from that ID. The test that needs the console adds that key, and tearDown
 * removes it so the static list doesn't carry into other tests. The main test seeds the database,
 * then walks from the console to its message list, the chats list and the all-users list, checking
 * what each row shows and where a click leads.
 */
package com.norteren.appbuilder2.support;

import static com.norteren.appbuilder2.Start.*;
import static com.norteren.appbuilder2.support.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings.Secure;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.TestDevices;
import com.norteren.appbuilder2.ui.ChatsActivity;
import com.norteren.appbuilder2.ui.DeveloperActivity;
import com.norteren.appbuilder2.ui.UserInfoActivity;
import com.norteren.appbuilder2.ui.UserListActivity;
import com.norteren.appbuilder2.ui.support.SupportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeveloperConsoleTest {
    private String device;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        db.getReference("chats").removeValue();
        db.getReference("emails").removeValue();
        db.getReference("userInfo").removeValue();
        // Build servers are not reached: the list address points at a closed local port.
        mapAddress("https://servers.example", "https://127.0.0.1:1");
        String androidId = "5e1f00d5c0ffee42";
        Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, androidId);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
        // The key is the MD5 of the Android ID's UTF-8 bytes, read as an unsigned number and
        // printed as 32 uppercase hex digits; %032X keeps the leading zeros that BigInteger would
        // drop, so the key always has 32 characters.
        device = String.format("%032X", new BigInteger(1, md5));
    }

    @After
    public void tearDown() {
        TestDevices.devices.remove(device);
    }

    /**
     * Builds a map from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, a non-String key throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * Renders every adapter row anew (null convertView) through Start.screenText and ends each
     * with "--\n", so a list's whole text can be compared as one string or split back into rows.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(Start.screenText(list.getAdapter().getView(i, null, list), "")).append("--\n");
        return out.toString();
    }

    /**
     * Scans the home screen's feature items for one whose title view shows exactly this text.
     */
    private static boolean hasEntry(Activity home, String title) {
        ViewGroup items = home.findViewById(R.id.featureItems);
        for (int i = 0; i < items.getChildCount(); i++)
            if (title.contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.title)).getText()))
                return true;
        return false;
    }

    @Test
    public void onlyTheDevelopersDeviceGetsTheConsole() throws Exception {
        // This test adds no device key, so the home screen must lack the entry.
        assertTrue(!hasEntry(Start.launch(), "Developer"));
    }

    @Test
    public void theConsoleListsChatsAndUsers() throws Exception {
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        db.getReference("chats/annUid0001").push().setValue(map("own", true, "time", 1000L, "text", "Build fails"));
        db.getReference("chats/annUid0001").push().setValue(map("own", false, "time", 2000L, "text", "Which error?"));
        db.getReference("chats/bobUid0002").push().setValue(map("own", true, "time", 3000L, "text", "Thanks"));
        db.getReference("emails/annUid0001").setValue("ann@example.com");
        db.getReference("userInfo/annUid0001").setValue(map("time", 5000L, "email", "ann@example.com", "ver", 228L,
                "apps", 3L, "totalTime", 150L, "counts", map("start", 7L, "build", 4L), "subscription", "none",
                "first", map("time", 5000L - 2 * 86400000L)));
        // The key is added only after the data is written, so the console opens with both in
        // place.
        TestDevices.devices.add(device);

        Activity home = Start.launch();
        option(home, "Developer").performClick();
        DeveloperActivity console = follow(home, DeveloperActivity.class);
        idle();
        ListView messages = console.findViewById(R.id.messages);
        View newest = messages.getAdapter().getView(0, null, messages);
        // Bob's message has the latest time (3000), so it is row 0; the row shows his key
        // shortened to "bobUid".
        assertEquals("bobUid", ((TextView) newest.findViewById(R.id.user)).getText().toString());
        assertEquals("Thanks", ((TextView) newest.findViewById(R.id.text)).getText().toString());
        // Ann's second message has own false and is left out, so her row holds her time-1000
        // message and the list has two rows, not three.
        assertTrue("only the users' own messages", rows(messages).split("--\n")[1].contains("Build fails"));
        assertEquals(2, messages.getAdapter().getCount());
        // Waits until the servers list has its adapter and reports it empty before the clicks
        // below, as the list address mapped in setUp answers nothing.
        waitFor(() -> ((ListView) console.findViewById(R.id.servers)).getAdapter().isEmpty());
        messages.performItemClick(null, 1, 0);
        // The click passes the full key, not the shortened id that the row shows.
        assertEquals("annUid0001", nextStarted(console, SupportActivity.class).getStringExtra("user"));

        console.findViewById(R.id.chats).performClick();
        ChatsActivity chats = follow(console, ChatsActivity.class);
        idle();
        ListView users = chats.findViewById(R.id.list);
        // Users come newest first. Each row shows the first four characters of the key, then the
        // address from emails where one exists; bob has none.
        assertEquals("  bobU\n--\n  annU ann@example.com\n--\n", rows(users));
        // Position 1 is ann's row, so her info screen opens.
        users.getOnItemLongClickListener().onItemLongClick(users, null, 1, 0);
        UserInfoActivity info = follow(chats, UserInfoActivity.class);
        assertEquals("ann@example.com", ((TextView) info.findViewById(R.id.email)).getText().toString());

        console.findViewById(R.id.all).performClick();
        UserListActivity all = follow(console, UserListActivity.class);
        idle();
        ListView list = all.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("annUid0001", ((TextView) row.findViewById(R.id.user)).getText().toString());
        // Expected from ann's userInfo: ver 228; her first time lies two days (2 × 86400000 ms)
        // before her time of 5000; apps is 3; totalTime 150 shows as 2 mins; counts.build is 4.
        assertEquals("228 | 2 days, 3 apps, 2 mins, 4 builds", ((TextView) row.findViewById(R.id.stats)).getText().toString());
        // A subscription of "none" hides the subs view.
        assertEquals(View.GONE, row.findViewById(R.id.subs).getVisibility());
    }
}
