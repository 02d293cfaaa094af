/*
 * Applies the pending migrations of the app named by the "name" intent extra. onCreate loads its
 * AppInfo and shows UpdatePrepareFragment, which lists the changes and calls cmdUpdate. cmdUpdate
 * shows a wait fragment, runs the migrations on a background thread, then posts a success or error
 * fragment back to the UI thread.
 */
package com.norteren.appbuilder2.ui.update;

import android.os.Bundle;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

public class AppUpdateActivity extends CommonActivity
{
    AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.fragment_container);
        setTitle("App Update");

        String name = getIntent().getStringExtra("name");
        appInfo = AppInfo.get(name);

        // After recreation the fragment manager restores the current fragment, so it is only added
        // on first creation.
        if (savedInstanceState == null)
            setFragment(R.id.fragmentContainer, new UpdatePrepareFragment());
    }

    void cmdUpdate()
    {
        setFragment(R.id.fragmentContainer, new WaitFragment());
        new Thread(() -> {
            try {
                appInfo.migrationManager.applyMigrations(appInfo.name);
                runOnUiThread(() -> setFragment(R.id.fragmentContainer, MessageFragment.create("Done")));

            } catch (Throwable ex) {
                // Catching Throwable means any failure, not only exceptions, is shown to the user
                // instead of ending the thread silently.
                runOnUiThread(() -> setFragment(R.id.fragmentContainer, ErrorFragment.create(ex)));
            }
        }).start();
        // Update the application repository (apply migrations)
        // Display error or success
    }

    @Override
    public boolean showAd()
    {
        return false;
    }
}
