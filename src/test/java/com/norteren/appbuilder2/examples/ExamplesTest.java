/*
 * Robolectric test of the Examples list reached from the launch screen. It expects 29 rows, none
 * titled "Examples …", then picks Clock and checks that this opens the app list and yields a valid
 * app with a numbered package name. Validator answers through a callback, so a latch waits up to
 * ten seconds for either answer and a flag records which one came.
 */
package com.norteren.appbuilder2.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.AppListActivity;
import com.norteren.appbuilder2.ui.app.Validator;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamplesTest {

    @Test
    public void examplesListsAllAndCopiesOneIntoAValidApp() throws Exception {
        Activity home = Start.launch();
        Start.option(home, "Examples").performClick();
        Activity examples = Start.follow(home);

        ListView list = examples.findViewById(R.id.main);
        ListAdapter adapter = list.getAdapter();
        assertEquals(29, adapter.getCount());
        // Stays -1 if no row is titled Clock.
        int clock = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            assertTrue(title, !title.startsWith("Examples "));
            if (title.equals("Clock")) clock = i;
        }

        // The click passes Clock's index as both position and id, with a freshly made row view.
        list.performItemClick(adapter.getView(clock, null, list), clock, clock);
        // Waits until the Examples screen has queued an activity start, since it may not be queued
        // right after the click.
        Start.waitFor(() -> shadowOf(examples).peekNextStartedActivity() != null);
        Intent next = shadowOf(examples).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), next.getComponent().getClassName());

        EasyApp app = new EasyApp(null, Apps.getAppFolder("clock"));
        // The copy lands in the clock folder, and its package name is com.example.clock followed
        // by digits.
        assertTrue(app.getPackageName(), app.getPackageName().matches("com\\.example\\.clock\\d+"));
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean valid = new AtomicBoolean();
        new Validator(app.getApp()).checkApp(new Validator.CheckResultReceiver() {
            public void onAppIsValid() { valid.set(true); done.countDown(); }
            public void onAppIsInvalid() { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(valid.get());
    }
}
