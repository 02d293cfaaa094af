/*
 * Test support for the app under Robolectric, plus one test that starts the launcher screen and
 * prints it. Screens are started through Robolectric activity controllers, and the main looper is
 * idled after every step, so work posted to the main thread has run before a test looks at the
 * views. open() records each controller in CONTROLLERS so that pause() and resume() can drive that
 * screen's lifecycle later. follow() and nextStarted() read the intent the previous screen
 * started, which is how tests move between screens. The settings helpers read and rewrite ab.json
 * in the external files folder, then hand Settings the application context.
 */
package com.norteren.appbuilder2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.auth.api.signin.StandInSignInActivity;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;

import org.json.JSONObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the program under Robolectric the way Android does: the manifest's MAIN/LAUNCHER
 * activity under the manifest's Application, then prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * Also what all tests share: apps made through the model, the screens a user moves through,
 * the settings file, the sign-in stand-in and waiting for the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Starts the launcher activity as the system does and lets the main thread settle. */
    public static Activity launch() throws ClassNotFoundException {
        // The package manager resolves the manifest's MAIN/LAUNCHER entry for this package. That
        // is the intent Android would start from the home screen.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and are laid out.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs whatever the activity posted to the main thread while it started.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * FileProvider keeps the folders it serves in a static cache, while each Robolectric test has
     * folders of its own: a test that shares files through it calls this first.
     */
    public static void forgetFileProviderPaths() throws ReflectiveOperationException {
        // Reaches the private static cache by reflection. If the field is ever renamed, this
        // throws NoSuchFieldException instead of leaving stale paths in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The texts of the visible views under view, one per line, indented by depth. */
    public static String screenText(View view, String indent) {
        // An INVISIBLE or GONE view hides its whole subtree, even children that are themselves
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        StringBuilder out = new StringBuilder();
        // Buttons and EditTexts are TextViews too, so their labels and contents appear. Empty
        // texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(indent).append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(screenText(((ViewGroup) view).getChildAt(i), indent + "  "));
        return out.toString();
    }

    /**
     * Controllers of screens started through open(), keyed by activity. Weak keys let finished
     * activities be collected. Screens from launch() or built directly are not in it, so pause()
     * and resume() only work on screens that open() started.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    /** A new app made as the new-app screen makes it; the package name follows from the name. */
    public static EasyApp newApp(String name) throws Exception {
        // Lowercases the name and drops spaces, so "Old" gives "com.example.old" and "My App"
        // gives "com.example.myapp".
        return newApp(name, "com.example." + name.toLowerCase().replace(" ", ""), null);
    }

    public static EasyApp newApp(String name, String pn) throws Exception {
        return newApp(name, pn, null);
    }

    public static EasyApp newApp(String name, String pn, byte[] icon) throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = name;
        spec.pn = pn;
        spec.icon = icon;
        // The constructor is passed a null context. The folder check below turns an app that was
        // not written to disk into a clear failure rather than a later missing-file error.
        EasyApp app = new EasyApp(null, name, spec);
        if (!appFolder(name).isDirectory())
            throw new AssertionError("no folder for " + name);
        return app;
    }

    public static File appFolder(String name) {
        return Apps.getAppFolder(name);
    }

    /** The app's home screen, as the app list opens it. */
    public static AppActivity openApp(String name) {
        // The "name" extra is how the home screen of an app learns which app to show.
        return open(new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("name", name));
    }

    /** Starts the activity intent names, as Android would, and lets the main thread settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Same lifecycle as launch(), but the controller is kept so that the screen can later
            // be paused and resumed.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // Only reached when the intent names a class that is not on the test classpath.
            throw new AssertionError(e);
        }
    }

    /** Starts the screen the given one asked for last. */
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second follow() on the same
        // screen sees the next start, or none.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        return open(next);
    }

    /** Starts the screen the given one asked for last, which must be expected. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return open(nextStarted(from, expected));
    }

    public static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The expected class is compared by name only. When nothing was started, the message
        // reports null.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getName() + " but started " + next);
        return next;
    }

    /** Sends a screen opened here to the back, as when the user leaves it. */
    public static void pause(Activity activity) {
        // Throws NullPointerException for a screen that open() did not start, because the map has
        // no controller for it.
        CONTROLLERS.get(activity).pause();
        idle();
    }

    /** Brings a screen opened here back to the front, as when the user returns to it. */
    public static void resume(Activity activity) {
        // Pauses first so that resume follows a pause even when the screen is still in front,
        // which is when the screen's own resume code runs again.
        CONTROLLERS.get(activity).pause().resume();
        idle();
    }

    /** The option row titled title under R.id.featureItems (home screen, app screen, ...). */
    public static View option(Activity activity, CharSequence title) {
        // Only direct children of featureItems are searched. Each row must hold a TextView with id
        // R.id.title, or the cast fails.
        ViewGroup items = activity.findViewById(R.id.featureItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            // contentEquals compares the characters, so a styled CharSequence still matches a
            // plain title.
            if (title.toString().contentEquals(((TextView) row.findViewById(R.id.title)).getText()))
                return row;
        }
        // The message lists what the rows do show, to tell a renamed option from a missing one.
        throw new AssertionError("no option " + title + " in:\n" + screenText(items, ""));
    }

    public static View option(Activity activity, int titleRes) {
        return option(activity, activity.getString(titleRes));
    }

    /** What the screen's content shows. */
    public static String text(Activity activity) {
        return screenText(activity.findViewById(R.id.activityContent), "");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (worker threads post to it), at most 60 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The 60 s limit is wall-clock time, because the work being awaited runs on real worker
        // threads.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Advances the simulated clock by 100 ms, which runs delayed posts as well as posts
            // already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked after idling, so a condition that is already true still
            // costs one 100 ms idle.
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                // The short real sleep lets worker threads make progress before the looper is
                // drained again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points origin at to through the "addresses" setting in ab.json. */
    public static void mapAddress(String origin, String to) throws Exception {
        JSONObject json = settings();
        // Creates the "addresses" object on first use. With no ab.json, mapAddress("a", "b")
        // writes {"addresses":{"a":"b"}}.
        JSONObject addresses = json.optJSONObject("addresses");
        if (addresses == null)
            json.put("addresses", addresses = new JSONObject());
        addresses.put(origin, to);
        saveSettings(json);
    }

    /** Sets one setting in ab.json. */
    public static void setting(String name, Object value) throws Exception {
        // JSONObject.put returns the same object, so the whole file is rewritten with this one
        // setting changed. A null value removes the setting.
        saveSettings(settings().put(name, value));
    }

    private static JSONObject settings() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ab.json");
        // A missing file reads as empty settings rather than an error.
        return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
    }

    private static void saveSettings(JSONObject json) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ab.json");
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // Runs after the write, so that Settings is given the context only once the new file is in
        // place.
        Settings.setAppContext(RuntimeEnvironment.getApplication());
    }

    /** Answers the sign-in stand-in that activity just started for a result with a Google account. */
    public static void answerSignIn(Activity activity, String email) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (!StandInSignInActivity.class.getName().equals(request.intent.getComponent().getClassName()))
            throw new AssertionError("no sign-in but " + request.intent);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, StandInSignInActivity.resultFor(email, false));
        idle();
    }

    @Test
    public void start() throws Exception {
        // Uses the manifest's launcher and application, as a device would.
        Activity activity = launch();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        // Only an AppCompat screen with a support action bar has a title to print.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null)
            System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.print(screenText(activity.findViewById(R.id.activityContent), ""));
    }
}
