/*
 * Tests the settings screen by opening SettingsActivity, binding its content view and driving the
 * widgets by clicks. The first test checks that changes reach ab.json in the external files
 * directory and that cache maintenance deletes only files older than a month. It then checks that
 * a fresh activity shows the saved values and that clearing restores the defaults. The second test
 * checks that a cache size that is not a number is refused. The third checks that signing in and
 * out through StandInSignInActivity changes GoogleUser.
 */
package com.norteren.appbuilder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.norteren.appbuilder2.build.CachedResults;
import com.norteren.appbuilder2.databinding.ActivitySettingsBinding;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.appbuilder2.ui.SettingsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() {
        // setup drives the activity through creation and resume, so its views exist before a test
        // touches them.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static ActivitySettingsBinding views(Activity activity) {
        // Binds the first child of the activityContent container, where the settings layout sits,
        // rather than the activity's root view.
        return ActivitySettingsBinding.bind(((ViewGroup) activity.findViewById(R.id.activityContent)).getChildAt(0));
    }

    /** Lets the settings file be saved (it is written a second after a change) and reads it. */
    private static JSONObject savedSettings() throws Exception {
        // Advancing the paused main looper by two seconds lets the save, delayed by one second,
        // run before the file is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ab.json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void changedSettingsAreWrittenToAbJsonAndReadBack() throws Exception {
        SettingsActivity activity = open();
        ActivitySettingsBinding v = views(activity);
        // autoCommit starts checked, so the click below turns it off.
        assertTrue(v.autoCommit.isChecked());
        v.autoCommit.performClick();
        v.extEdit.performClick();
        v.cacheSize.setText("4096");
        v.saveCacheSize.performClick();

        JSONObject saved = savedSettings();
        assertFalse(saved.getBoolean("autoCommit"));
        assertTrue(saved.getBoolean("extEditor"));
        assertEquals(4096, saved.getInt("cacheLimit"));
        // Clearing the singleton in theInstance by reflection makes getInstance build a fresh
        // instance instead of reusing an earlier one.
        Field instance = CachedResults.class.getDeclaredField("theInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        CachedResults results = CachedResults.getInstance();
        File cache = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "rc");
        File old = new File(cache, "old"), kept = new File(cache, "kept");
        Files.write(old.toPath(), new byte[10]);
        Files.write(kept.toPath(), new byte[10]);
        // The file is dated 31 days back: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms. The L suffix
        // makes this long arithmetic, since the value is above the int maximum of 2,147,483,647.
        old.setLastModified(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        results.maintenance();
        // The test polls until the old file is gone and the kept file is listed, rather than
        // checking once right after maintenance returns.
        Start.waitFor(() -> !old.exists() && Arrays.asList(results.getList()).contains("kept"));

        // A second activity carries no state from the first, so these checks show the values were
        // read back from the saved settings.
        ActivitySettingsBinding again = views(open());
        assertFalse(again.autoCommit.isChecked());
        assertTrue(again.extEdit.isChecked());
        assertEquals("4096", again.cacheSize.getText().toString());

        again.clearSettings.performClick();
        // Clearing restores the defaults: auto-commit on and a cache limit of 100.
        assertTrue(Settings.getAutoCommit());
        assertEquals(100, Settings.getCacheLimit());
        assertTrue(again.autoCommit.isChecked());
    }

    @Test
    public void aCacheSizeThatIsNoNumberIsRefused() {
        ActivitySettingsBinding v = views(open());
        v.cacheSize.setText("lots");
        v.saveCacheSize.performClick();
        // The field shows an error, and the limit stays at the default 100.
        assertNotNull(v.cacheSize.getError());
        assertEquals(100, Settings.getCacheLimit());
    }

    @Test
    public void signingInAndOutChangesTheGoogleUser() {
        // Signing out first keeps a user left by an earlier test from breaking the first
        // assertion.
        FirebaseAuth.getInstance().signOut();
        SettingsActivity activity = open();
        ActivitySettingsBinding v = views(activity);
        assertFalse(GoogleUser.isSignedIn());

        v.signIn.performClick();
        // Sign-in is started for a result, which Robolectric records rather than runs, so the test
        // answers it itself.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StandInSignInActivity.class.getName(), request.intent.getComponent().getClassName());
        Intent result = StandInSignInActivity.resultFor("ann@example.com", false);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling runs the work queued by the delivered result before the user is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GoogleUser.isSignedIn());
        assertEquals("ann@example.com", GoogleUser.getUserEmail());
        assertEquals("ann@example.com", v.account.getText().toString());

        // While a user is signed in, the same button signs out.
        v.signIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GoogleUser.isSignedIn());
        assertNull(GoogleUser.getUserEmail());
        assertNotNull("an anonymous user follows", GoogleUser.getId());
    }
}
