package com.norteren.appbuilder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteren.appbuilder2.ui.SettingsActivity;
import com.norteren.appbuilder2.ui.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static View entry(Activity activity, String title) {
        ViewGroup items = activity.findViewById(R.id.featureItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.title)).getText()))
                return row;
        }
        throw new AssertionError("no entry " + title + " in:\n" + Start.screenText(items, ""));
    }

    @Test
    public void launcherStartsHomeScreenUnderAppBuilderAndOpensSettings() throws Exception {
        Activity home = Start.launch();
        assertTrue(home.getApplication() instanceof AppBuilder);
        assertTrue(home instanceof TopActivity);
        assertTrue(!home.isFinishing());

        entry(home, "Settings").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
