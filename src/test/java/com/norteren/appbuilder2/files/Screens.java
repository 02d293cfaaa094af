/*
 * Test helpers that reach the files screens the way a user does, going from the app home to Files
 * to a folder, and act on rows by file name. APP names the one app the tests create, and appFile
 * resolves a path inside its folder. Opening a folder inside a folder adds another list to
 * listHolder, so topList always takes the last child. check and tap find a row's position in the
 * adapter, then use the row view on screen, or one the adapter builds if the row is scrolled away.
 */
package com.norteren.appbuilder2.files;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppActivity;

import java.io.File;

/** Ways through the files screens the way a user goes: app home, Files, a folder, its rows. */
final class Screens {
    static final String APP = "Demo";

    private Screens() {
    }

    /** Creates the app through the model, as the new-app screen does. */
    static EasyApp createApp() throws Exception {
        // Resets the FileProvider paths Start holds before the app is created.
        Start.forgetFileProviderPaths();
        return Start.newApp(APP);
    }

    /** App home (as the app list opens it), then Files, then the folder screen with that title. */
    static <T extends Activity> T openFolder(String folderTitle) {
        AppActivity home = Start.openApp(APP);
        Start.option(home, R.string.app_files_title).performClick();
        Activity files = Start.follow(home);
        Start.option(files, folderTitle).performClick();
        return Start.follow(files);
    }

    static File appFile(String path) {
        return new File(com.norteren.appbuilder2.Apps.getAppFolder(APP), path);
    }

    /** The list of the folder on top. */
    static ListView topList(Activity folder) {
        ViewGroup holder = folder.findViewById(R.id.listHolder);
        // Nested folders stack their lists in listHolder, so the last child is the folder open on
        // top.
        return holder.getChildAt(holder.getChildCount() - 1).findViewById(R.id.list);
    }

    private static int position(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (((File) adapter.getItem(i)).getName().equals(name))
                return i;
        // Rows are matched by file name, and a missing name fails the test.
        throw new AssertionError("no row " + name);
    }

    private static View row(ListView list, int i) {
        // Only visible rows are child views, offset by the first visible position; any other row
        // is built fresh from the adapter.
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
        // Idles after the click so the folder it opens, or the activity it starts, is in place
        // before the test goes on.
        list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
        Start.idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Start.idle();
    }
}
