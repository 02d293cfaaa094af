package com.norteren.appbuilder2.vcs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Creates apps through the model and walks the screens from an app's home screen. */
final class Screens {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private Screens() {
    }

    /** A new app saved under Apps.getAppFolder(name), made as the new-app screen makes it. */
    static File newApp(String name) throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = name;
        spec.pn = "com.example." + name.toLowerCase();
        new EasyApp(null, name, spec);
        return Apps.getAppFolder(name);
    }

    /** The app's home screen, as the apps list opens it. */
    static AppActivity appScreen(String name) {
        Intent intent = new Intent().putExtra("name", name);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        AppActivity activity = controller.get();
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
        ViewGroup items = activity.findViewById(R.id.featureItems);
        String title = activity.getString(titleRes);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + title + " in:\n" + Start.screenText(items, ""));
    }

    /** Starts the screen that activity asked for last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no screen started from " + activity.getClass().getSimpleName());
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result of called, which caller started for a result, back to caller. */
    static void returnResult(Activity caller, Activity called) {
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(),
                shadowOf(called).getResultIntent());
        idle();
    }

    /** Brings activity back to the front, as when the user returns to it. */
    static void resume(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        idle();
    }

    /** Lets queued main-thread work and short background work finish. */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity) {
        return Start.screenText(activity.getWindow().getDecorView(), "");
    }
}
