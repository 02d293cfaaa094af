/*
 * Shows the result of restoring an app's Git repository to a chosen commit. On a fresh start it
 * puts up a wait screen and asks the view model to restore, with a message that names the
 * shortened commit id, and it logs a statistics event. On every creation, including after a
 * rotation, it registers a callback on the model's result. That callback swaps in a "Done" message
 * on success or an error screen on failure.
 */
package com.norteren.appbuilder2.ui.git.commit_restore;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

public class CommitRestoreActivity extends CommonActivity {
    private String appName;
    private String commitName;
    CommitRestoreViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        appName = intent.getStringExtra("appName");
        commitName = intent.getStringExtra("commit");
        model = new ViewModelProvider(this).get(CommitRestoreViewModel.class);
        setActivityLayout(R.layout.fragment_container);
        setTitle("Commit Restore");

        // This runs only on first creation. The ViewModelProvider keeps the model across
        // recreation, so repeating these steps would start a second restore and log the event
        // twice.
        if (savedInstanceState == null) {
            setFragment(R.id.fragmentContainer, new WaitFragment());
            model.restore(appName, commitName, "Before restoring "+AppGit.shortenId(commitName));
            Stats.logEvent("gitRestore");
        }

        model.result.setCallback(new FutureCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setFragment(R.id.fragmentContainer, MessageFragment.create("Done"));
            }

            @Override
            public void onFailure(Throwable throwable) {
                setFragment(R.id.fragmentContainer, ErrorFragment.create(throwable));
            }
        });
    }
}
