package com.norteren.appbuilder2.files;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;

import org.robolectric.Robolectric;

import java.io.File;

/** Ways through the files screens the way a user goes: app home, Files, a folder, its rows. */
final class Screens {
    static final String APP = "Demo";

    private Screens() {
    }

    /** Creates the app through the model, as the new-app screen does. */
    static EasyApp createApp() throws Exception {
        Start.forgetFileProviderPaths();
        AppSpec spec = new AppSpec();
        spec.label = APP;
        spec.pn = "com.example.demo";
        return new EasyApp(null, APP, spec);
    }

    /** Starts the activity the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a feature list whose title is the given text. */
    static void clickEntry(Activity activity, String title) {
        ViewGroup items = activity.findViewById(R.id.featureItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + title + " in:\n" + Start.screenText(items, ""));
    }

    /** App home (as the app list opens it), then Files, then the folder screen with that title. */
    static <T extends Activity> T openFolder(String folderTitle) throws Exception {
        Intent intent = new Intent().putExtra("name", APP);
        AppActivity home = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        clickEntry(home, home.getString(R.string.app_files_title));
        Activity files = follow(home);
        clickEntry(files, folderTitle);
        return follow(files);
    }

    static File appFile(String path) {
        return new File(com.norteren.appbuilder2.Apps.getAppFolder(APP), path);
    }

    /** The list of the folder on top. */
    static ListView topList(Activity folder) {
        ViewGroup holder = folder.findViewById(R.id.listHolder);
        return holder.getChildAt(holder.getChildCount() - 1).findViewById(R.id.list);
    }

    private static int position(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (((File) adapter.getItem(i)).getName().equals(name))
                return i;
        throw new AssertionError("no row " + name);
    }

    private static View row(ListView list, int i) {
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(i, null, list);
    }

    /** Ticks the check box of the named row in the folder on top. */
    static void check(Activity folder, String name) {
        ListView list = topList(folder);
        row(list, position(list, name)).findViewById(R.id.checkBox).performClick();
    }

    /** Taps the named row in the folder on top (opens a folder or the file). */
    static void tap(Activity folder, String name) {
        ListView list = topList(folder);
        int i = position(list, name);
        list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
        idle();
    }

    /** Brings a screen to the front again, as going back to it does. */
    static void resume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
