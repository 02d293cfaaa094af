/*
 * Test helper that walks from an app's home screen to the screens it opens, running Robolectric's
 * main looper after each step. This lets version-control work and other queued work finish before
 * the test looks at the screen. Tests chain appScreen, option or next, and resume, and hand
 * results back with returnResult.
 */
package com.norteren.appbuilder2.vcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.AppActivity;

import java.io.File;
import java.time.Duration;

/** Walks the screens from an app's home screen, letting the version-control work finish at each step. */
final class Screens {

    private Screens() {
    }

    /** A new app saved under Apps.getAppFolder(name), made as the new-app screen makes it. */
    static File newApp(String name) throws Exception {
        Start.newApp(name);
        return Start.appFolder(name);
    }

    /** The app's home screen, as the apps list opens it. */
    static AppActivity appScreen(String name) {
        AppActivity activity = Start.openApp(name);
        idle();
        return activity;
    }

    /** Clicks the option titled titleRes on activity and starts the screen it asks for. */
    static <T extends Activity> T option(Activity activity, int titleRes) {
        click(activity, titleRes);
        return next(activity);
    }

    /** Clicks the option titled titleRes on activity. */
    static void click(Activity activity, int titleRes) {
        Start.option(activity, titleRes).performClick();
    }

    /** Starts the screen that activity asked for last. */
    static <T extends Activity> T next(Activity activity) {
        // The screen type is taken from the caller's T, so a mismatch shows up only where the
        // result is used.
        T next = Start.follow(activity);
        idle();
        return next;
    }

    /** Hands the result of called, which caller started for a result, back to caller. */
    static void returnResult(Activity caller, Activity called) {
        // The called activity's own intent identifies the request; its result code and data are
        // read from its shadow.
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
        idle();
    }

    /** Brings activity back to the front, as when the user returns to it. */
    static void resume(Activity activity) {
        Start.resume(activity);
        idle();
    }

    /** Lets queued main-thread work and short background work finish. */
    static void idle() {
        // Twenty rounds each advance the looper clock by 50 ms (1 s in all) and sleep 20 ms,
        // giving background threads about 400 ms of real time to post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever is now due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity) {
        // Gathers the text of the activity's whole window, starting from its decor view.
        return Start.screenText(activity.getWindow().getDecorView(), "");
    }
}
