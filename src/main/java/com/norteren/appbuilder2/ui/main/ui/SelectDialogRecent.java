/*
 * Keeps a most-recent-first list of selected ids, saved as one ";"-joined string under "recent" in
 * the "gui" SharedPreferences. Its single instance starts a loader thread on creation, and add and
 * get join that thread before touching names. Each add rewrites the string and saves it on a new
 * thread through toSave.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.content.SharedPreferences;
import android.util.Log;

import com.norteren.appbuilder2.AppBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectDialogRecent {
    private SharedPreferences sp;
    private static SelectDialogRecent instance;
    /**
     * Front is the most recent id; add removes any earlier copy, so a repeated pick moves to the
     * front.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final Thread loader;

    public static SelectDialogRecent getInstance() {
        if (instance == null) {
            instance = new SelectDialogRecent();
        }
        return instance;
    }

    /**
     * Loading runs on a background thread; add() and get() wait until it has filled the list.
     */
    private SelectDialogRecent() {
        loader = new Thread(loadRunnable);
        loader.start();
    }

    private final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            names.clear();

            if (sp == null) {
                setupSp();
            }

            String recent = sp.getString("recent", null);
            if (recent != null) {
                // Example: a stored "x;y" loads as [x, y].
                String[] arr = recent.split(";");
                for (String s : arr) {
                    names.add(s);
                }
                Log.i("SelectDialogRecent", "count=" + arr.length);
            }
        }
    };

    public void add(String id) {
        awaitLoad();
        // Example: names [a, b, c] and add("c") give [c, a, b], saved as "c;a;b".
        names.remove(id);
        names.add(0, id);
        StringBuffer buf = new StringBuffer();
        for (String name : names) {
            if (buf.length() != 0) {
                buf.append(';');
            }
            buf.append(name);
        }
        toSave = buf.toString();
        new Thread(saveRunnable).start();
    }

    private String toSave;

    private final Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            if (sp == null) {
                setupSp();
            }
            // commit() writes synchronously, which is acceptable here because this runs on its own
            // thread.
            sp.edit().putString("recent", toSave).commit();
            toSave = null;
        }
    };

    public List<String> get() {
        awaitLoad();
        // Returns the list itself, so later add calls change what the caller holds.
        return names;
    }

    private void awaitLoad() {
        try {
            // Returns at once after the first load has finished; an interrupt restores the flag
            // and proceeds without waiting.
            loader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void setupSp() {
        // Mode 0 is MODE_PRIVATE.
        sp = AppBuilder.getAppContext().getSharedPreferences("gui", 0);
    }
}
