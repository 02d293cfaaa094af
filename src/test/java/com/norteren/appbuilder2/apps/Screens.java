package com.norteren.appbuilder2.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Moves through the screens as a user does, for the tests of the apps track. */
final class Screens {

    /** The option row of a screen's featureItems with the given title. */
    static View option(Activity activity, String title) {
        ViewGroup items = activity.findViewById(R.id.featureItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText()))
                return row;
        }
        throw new AssertionError("no option " + title + " in:\n" + Start.screenText(items, ""));
    }

    /** Starts the screen the given one asked for, as Android would. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }


    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (work done on other threads posts back). */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    static String text(Activity activity) {
        return Start.screenText(activity.findViewById(R.id.activityContent), "");
    }

    /** A general app made by the program's own creation code. */
    static void newApp(String name) throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = name;
        spec.pn = "com.example." + name.toLowerCase().replace(" ", "");
        new EasyApp(null, name, spec);
    }

    /** Opens the app home of an app as the app list does. */
    static Activity openApp(String name) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AppActivity.class);
        intent.putExtra("name", name);
        Activity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        idle();
        return activity;
    }
}
