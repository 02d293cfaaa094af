/*
 * Launches the app through Start.launch and checks the first screen. It must run under the
 * AppBuilder application, be a TopActivity that is not finishing, and its Settings option must
 * start SettingsActivity.
 */
package com.norteren.appbuilder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norteren.appbuilder2.ui.SettingsActivity;
import com.norteren.appbuilder2.ui.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherStartsHomeScreenUnderAppBuilderAndOpensSettings() throws Exception {
        Activity home = Start.launch();
        assertTrue(home.getApplication() instanceof AppBuilder);
        assertTrue(home instanceof TopActivity);
        assertTrue(!home.isFinishing());

        Start.option(home, "Settings").performClick();
        // Robolectric records started activities instead of running them, so the intent is read
        // from the shadow's queue.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }
}
