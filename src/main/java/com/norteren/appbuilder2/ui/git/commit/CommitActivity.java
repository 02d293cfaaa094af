/*
 * Drives the commit screen: on first creation it shows a wait fragment and asks the view model for
 * the working-tree status. Depending on the status, it then swaps in either a "nothing to commit"
 * message or the commit form. The form calls back into doCommit, which starts the commit and shows
 * the wait fragment again until the commit future reports success or an error. All screens share
 * one fragment container. The view model outlives configuration changes, so the callbacks are
 * registered again on every onCreate to reach the current activity instance.
 */
package com.norteren.appbuilder2.ui.git.commit;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.revwalk.RevCommit;

public class CommitActivity extends CommonActivity {
    private String appName;
    CommitViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app name comes from the "name" extra and is passed to both view model calls.
        appName = getIntent().getStringExtra("name");
        setActivityLayout(R.layout.fragment_container);

        setTitle("Commit");

        model = new ViewModelProvider(this).get(CommitViewModel.class);

        model.status.setCallback(new FutureCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                // There is nothing to commit only when the status is clean and the untracked,
                // missing and modified sets are all empty; if any one is non-empty, the form is
                // shown.
                if (status.isClean() && status.getUntracked().size() == 0 &&
                    status.getMissing().size() == 0 && status.getModified().size() == 0) {
                    setFragment(R.id.fragmentContainer, MessageFragment.create(
                        "No changes to commit."));
                    return;
                }
                setFragment(R.id.fragmentContainer, new CommitPrepareFragment());
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("CommitActivity", "error", t);
                setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
            }
        });

        model.commit.setCallback(new FutureCallback<RevCommit>() {
            @Override
            public void onSuccess(RevCommit commit) {
                setFragment(R.id.fragmentContainer, MessageFragment.create("Commit done."));
            }

            @Override
            public void onFailure(Throwable t) {
                setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
            }
        });

        // On recreation the restored fragment and the retained model already hold the state, so
        // the status request runs only on first creation.
        if (savedInstanceState == null) {
            setFragment(R.id.fragmentContainer, new WaitFragment());
            model.status(appName);
        }
    }

    void doCommit(String message) {
        hideSoftKeyboard();
        model.commit(appName, message);
        setFragment(R.id.fragmentContainer, new WaitFragment());
    }
}
