/*
 * Sets up the app's services once per process in onCreate and keeps process-wide static state for
 * the rest of the code. That state is the Application instance, the Firebase installation id once
 * it is known, the resumed activity and a start flag. The crash handler is installed first, so
 * failures in later start-up steps are reported. The static getters that use instance assume
 * onCreate has already run.
 */
package com.norteren.appbuilder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.installations.FirebaseInstallations;
import com.norteren.appbuilder2.abgen.MetaData;
import com.norteren.appbuilder2.build.CachedResults;
import com.norteren.appbuilder2.build.server.ServerBuild;
import com.norteren.fireman.Credentials;
import com.norteren.fireman.Fireman;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Application. onCreate makes the start-up calls; the static members give the rest of the
 * code the app context and a few app-wide facts.
 */
public class AppBuilder extends Application {
    private static AppBuilder instance;
    private static String instanceId;
    private static boolean started;
    private static Activity resumedActivity;
    private static Online online;
    // Named in full: javac cannot import a class generated in the last processing round.
    private static final MetaData metaData = new com.norteren.appbuilder2.app_types_extra.Meta();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Passes the crash on to the handler that was in place, so reporting it does not replace
        // the usual crash handling.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            Stats.reportCrash(ex);
            if (previous != null)
                previous.uncaughtException(thread, ex);
        });
        Settings.setAppContext(this);
        FirebaseApp.initializeApp(this);
        Stats.setAppContext(this);
        Subs.setAppContext(this);
        Keystores.init(this);
        Credentials.initialize(getString(R.string.default_web_client_id), getString(R.string.client_secret));
        Fireman.setAppContext(this);
        LogcatSaver.start(this);
        CachedResults.getInstance().maintenance();
        ServerBuild.preselectServer();
        // Signs in anonymously only when no user is signed in, so an existing account is kept
        // across starts.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signInAnonymously()
                    .addOnSuccessListener(result -> Stats.reportAnonymousSignIn());
        }
        online = new Online();
        // The id arrives asynchronously, and getInstanceId returns null until then; reporting
        // failures are logged instead of being thrown inside the callback.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(id -> {
            instanceId = id;
            Stats.instanceIdAvailable(id);
            try {
                online.ensureAlive();
                online.reportIid(id);
            } catch (Throwable t) {
                Log.e("AppBuilder", "reportIid", t);
            }
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused activity is still the recorded one, so a resume
                // already recorded for another activity is not undone.
                if (resumedActivity == activity)
                    resumedActivity = null;
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            public void onActivityStarted(Activity activity) {}

            public void onActivityStopped(Activity activity) {}

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            public void onActivityDestroyed(Activity activity) {}
        });
        SC.sc();
        Stats.reportInitDone();
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AssetManager assets() {
        return instance.getAssets();
    }

    /**
     * Called by every screen as it is created; the first call in a process reports the start.
     */
    public static void appStarted() {
        if (started)
            return;
        started = true;
        Stats.reportAppStart();
    }

    public static void onActivityForeground(Activity activity) {
        try {
            // ensureAlive comes before each report, and any failure is only logged, so it cannot
            // break a screen coming to the front.
            online.ensureAlive();
            online.reportActivity(activity.getClass().getSimpleName());
        } catch (Throwable t) {
            Log.e("AppBuilder", "onActivityForeground", t);
        }
    }

    public static boolean isFrontActivity(Class<? extends Activity> activityClass) {
        // isInstance(null) is false, so the result is false while no activity is resumed.
        return activityClass.isInstance(resumedActivity);
    }

    /**
     * True on the developer's own devices: those listed in TestDevices, by the upper-case MD5 of
     * their ANDROID_ID (the form AdMob gives test device ids in).
     */
    public static boolean isDeveloper() {
        try {
            String androidId = Secure.getString(instance.getContentResolver(), Secure.ANDROID_ID);
            if (androidId == null)
                return false;
            // "%032X" pads with leading zeros because BigInteger drops the digest's leading zero
            // bytes, and the 1 makes the number positive; any failure counts as not a developer.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            return TestDevices.devices.contains(String.format("%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasInstallPermission() {
        return instance.getPackageManager().canRequestPackageInstalls();
    }

    public static String getInstanceId() {
        return instanceId;
    }

    public static int getVersion() {
        return 228;
    }

    /**
     * The type catalogue generated by abgen.MetaGenerator; needs no Application.
     */
    public static MetaData getMetaData() {
        return metaData;
    }

    /**
     * The folder under which the apps and the builder's own files live.
     */
    public static File getBaseFolder() {
        // The app's own folder on shared storage; it can be null when that storage is unavailable.
        return instance.getExternalFilesDir(null);
    }

    public static String formatDate(long time) {
        // A new formatter is made on each call, with a medium date and a short time in the
        // device's current locale.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
                .format(new Date(time));
    }
}
