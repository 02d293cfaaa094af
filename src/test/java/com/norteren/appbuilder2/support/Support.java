package com.norteren.appbuilder2.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the support track's tests share: apps, addresses, sign-in and waiting. */
final class Support {
    private Support() {
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, which outlives the test whose
     * folders they were (Robolectric gives each test new ones); forgets them.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((Map<?, ?>) cache.get(null)).clear();
        }
    }

    /** Creates an app the way NewAppActivity does. */
    static void newApp(String name, String pn) throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = name;
        spec.pn = pn;
        new EasyApp(null, name, spec);
        assertEquals(true, Apps.getAppFolder(name).isDirectory());
    }

    /** Points origin at to through the "addresses" setting in ab.json. */
    static void mapAddress(String origin, String to) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ab.json");
        JSONObject json = file.isFile()
                ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        JSONObject addresses = json.optJSONObject("addresses");
        if (addresses == null)
            json.put("addresses", addresses = new JSONObject());
        addresses.put(origin, to);
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        Settings.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** Answers the sign-in screen activity just started for a result with a Google account. */
    static void answerSignIn(Activity activity, String email) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StandInSignInActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                StandInSignInActivity.resultFor(email, false));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (worker threads post to it), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The option row titled title under R.id.featureItems (home screen, app screen). */
    static View entry(Activity activity, CharSequence title) {
        ViewGroup items = activity.findViewById(R.id.featureItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.toString().contentEquals(((TextView) row.findViewById(R.id.title)).getText()))
                return row;
        }
        throw new AssertionError("no entry " + title);
    }

    /** The children under path in the database replacement, by key. */
    static Map<String, Object> children(String path) {
        Map<String, Object> children = new LinkedHashMap<>();
        ChildEventListener listener = new ChildEventListener() {
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                children.put(snapshot.getKey(), snapshot.getValue());
            }

            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {}

            public void onChildRemoved(DataSnapshot snapshot) {}

            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {}

            public void onCancelled(DatabaseError error) {}
        };
        FirebaseDatabase.getInstance().getReference(path).addChildEventListener(listener);
        idle();
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(listener);
        return children;
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
