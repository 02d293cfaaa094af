/*
 * Robolectric tests of the Debug screen opened from an app's home screen. They cover console lines
 * and exceptions sent through ConsoleTask, logcat lines sent to LogcatReceiver, assets read
 * through Assets, and the quick start answered by DebugStart. GeneratedApp plays the debugged app
 * inside the test process, so ConsoleTask and Assets see package PN and the app name Demo. setUp
 * opens the Debug screen before each test, and rows() advances the main looper by a second so a
 * page polls again before its rows' visible text is read.
 */
package com.norteren.appbuilder2.build;

import static com.norteren.appbuilder2.build.BuildFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norteren.ab.Assets;
import com.norteren.ab.ConsoleTask;
import com.norteren.ab.debug.DebugStart;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.AppActivity;
import com.norteren.appbuilder2.ui.DebugActivity;
import com.norteren.appbuilder2.ui.debug.LogcatReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    /**
     * The Debug screen opened in setUp; list and rows read its pages.
     */
    private DebugActivity debug;

    /**
     * The debugged app as the runtime sees it: its package name, its own files, and the string
     * _appName_ the build gives it.
     */
    private static class GeneratedApp extends ContextWrapper {
        /**
         * What getIdentifier returns for _appName_ in PN, and what getString turns into Demo.
         */
        private static final int APP_NAME_ID = 0x7f7f0001;

        GeneratedApp(Context base) {
            super(base);
        }

        @Override
        public String getPackageName() {
            return PN;
        }

        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public File getExternalFilesDir(String type) {
            // Keeps the app's files in a PN folder under the test application's external files
            // dir.
            return new File(getBaseContext().getExternalFilesDir(type), PN);
        }

        @Override
        @SuppressWarnings("deprecation")
        public Resources getResources() {
            Resources base = getBaseContext().getResources();
            // A new Resources over the same assets on each call: only _appName_ in PN resolves by
            // name, any other name gives 0, and every other id falls back to the base resources.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String type, String pkg) {
                    return name.equals("_appName_") && pkg.equals(PN) ? APP_NAME_ID : 0;
                }

                @Override
                public String getString(int id) {
                    return id == APP_NAME_ID ? "Demo" : base.getString(id);
                }
            };
        }
    }

    @Before
    public void setUp() throws Exception {
        newApp("Demo");
        // The appContext field is static, so it is cleared before each test so that no test sees a
        // value left by an earlier one.
        ReflectionHelpers.setStaticField(ConsoleTask.class, "appContext", null);
        AppActivity home = openApp("Demo");
        option(home, R.string.app_debug_title).performClick();
        debug = follow(home);
    }

    /** The list of the page at position (0 console, 1 logcat). */
    private ListView list(int position) {
        ViewPager pager = debug.findViewById(R.id.viewPager);
        // Counts only children that hold a list, in child order; page++ compares before adding, so
        // the first such child is position 0 and the second is position 1.
        for (int i = 0, page = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(R.id.list) != null && page++ == position)
                return child.findViewById(R.id.list);
        }
        throw new AssertionError("no page " + position);
    }

    /** The rows the page at position shows, after its next poll of the debug file. */
    private String[] rows(int position) {
        // Advancing the main looper by a second lets the page's poll run before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = list(position);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = screen(list.getAdapter().getView(i, null, list));
        return rows;
    }

    /**
     * Flattens a row into its visible TextView texts, depth first, each followed by '|'; a hidden
     * view and everything under it give "". For example, TextViews "main:" and "hello" give
     * "main:|hello|".
     */
    private static String screen(View row) {
        StringBuilder text = new StringBuilder();
        if (row.getVisibility() != View.VISIBLE)
            return "";
        if (row instanceof TextView)
            text.append(((TextView) row).getText()).append('|');
        if (row instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++)
                text.append(screen(((ViewGroup) row).getChildAt(i)));
        return text.toString();
    }

    @Test
    public void consoleLinesSentThroughConsoleTaskShowOnTheConsolePage() throws Exception {
        GeneratedApp app = new GeneratedApp(RuntimeEnvironment.getApplication());
        ConsoleTask.start(app);
        ConsoleTask.message("main", "file:///assets/main.js", 3, "hello from the app");
        idle();
        String[] rows = rows(0);
        assertEquals(1, rows.length);
        assertEquals("main:|Message: file:///assets/main.js:3|hello from the app|", rows[0]);
        // The console lines reach the page through this file, which the page polls.
        assertTrue(ConsoleTask.getFile(app).isFile());

        list(0).performItemClick(null, 0, 0);
        Intent editor = shadowOf(debug).getNextStartedActivity();
        assertEquals(new File(appFolder("Demo"), "assets/main.js").toString(), editor.getStringExtra("path"));
        assertEquals(3, editor.getIntExtra("line", -1));
    }

    @Test
    public void anExceptionLinePostsTheCrashNotice() {
        ConsoleTask.start(new GeneratedApp(RuntimeEnvironment.getApplication()));
        // The row shows the outer exception and then a Caused by part for its cause; in each, the
        // type and the message are split by a newline.
        ConsoleTask.exception("main", new IllegalStateException("boom", new ArithmeticException("/ by zero")));
        idle();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The crash notice opens DebugActivity for the app named by GeneratedApp's _appName_,
        // which is Demo.
        Notification notice = shadowOf(nm).getNotification(1010);
        assertEquals("Your App Crashed", shadowOf(notice).getContentTitle().toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(DebugActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Demo", open.getStringExtra("name"));

        String row = rows(0)[0];
        assertTrue(row, row.startsWith("main:|Exception|java.lang.IllegalStateException:\nboom|"));
        assertTrue(row, row.contains("Caused by:|java.lang.ArithmeticException:\n/ by zero|"));
    }

    @Test
    public void logcatLinesShowOnTheLogcatPage() {
        Intent lines = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LogcatReceiver.class))
                .putExtra("pn", PN).putExtra("text", "I/Demo( 42): started\nW/Demo( 42): low memory\n");
        RuntimeEnvironment.getApplication().sendBroadcast(lines);
        idle();
        String[] rows = rows(1);
        assertEquals(2, rows.length);
        assertEquals("W/Demo( 42): low memory|", rows[1]);

        // A pn containing ../ is dropped, so the page still shows only the two earlier rows.
        RuntimeEnvironment.getApplication().sendBroadcast(lines.putExtra("pn", "../" + PN));
        idle();
        assertEquals(2, rows(1).length);
    }

    @Test
    public void anAssetAskedForThroughAssetsInDebugModeIsServedByDebugAssetProvider() throws Exception {
        File asset = new File(appFolder("Demo"), "assets/data/info.txt");
        asset.getParentFile().mkdirs();
        Files.write(asset.toPath(), "served by the builder".getBytes("UTF-8"));
        GeneratedApp app = new GeneratedApp(RuntimeEnvironment.getApplication());
        Assets.reset(app);
        Assets assets = new Assets();
        // The asset exists only in the builder's app folder, so reading it back shows Assets
        // served it from there; 21 is the byte length of the UTF-8 text.
        try (InputStream in = assets.open(app, "data/info.txt")) {
            assertEquals("served by the builder", new String(in.readAllBytes(), "UTF-8"));
        }
        assertEquals(21, assets.getLength(app, "data/info.txt"));
        assertEquals("info.txt", assets.list(app, "data")[0]);
    }

    @Test
    public void debugStartAnswersTheQuickStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File console = ConsoleTask.getFile(app);
        console.getParentFile().mkdirs();
        // An old console file is written first so the test can see that DebugStart deletes it.
        Files.write(console.toPath(), "old run\n".getBytes());
        BuildStatus status = new BuildStatus(app, "build");
        // DebugStart runs in this process, so the app to start is this package
        AppRunner.startPackage(debug, app.getPackageName(), "Demo", true, status);
        idle();
        Intent quickStart = shadowOf(debug).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".quick.start", quickStart.getAction());
        assertEquals("Starting Demo", status.getMessage());

        DebugStart start = Robolectric.buildActivity(DebugStart.class, quickStart).setup().get();
        idle();
        assertFalse(console.exists());
        // DebugStart then starts its package's launch activity and reports App started through the
        // same BuildStatus.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                shadowOf(start).getNextStartedActivity().getComponent());
        assertEquals("App started", status.getMessage());
    }
}
