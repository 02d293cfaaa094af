/*
 * Runs a push for the app named by the "appName" extra and shows its state in one fragment
 * container: a wait screen first, then "Done" or an error. The push is started only on first
 * creation. On recreation the activity just reattaches itself as the callback of the shared
 * operation, and it detaches in onDestroy so results are not delivered to a destroyed instance.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import org.eclipse.jgit.transport.PushResult;

public class PushActivity extends CommonActivity implements FutureCallback {

    private String appName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appName = intent.getStringExtra("appName");
        setActivityLayout(R.layout.fragment_container);
        setTitle("Push");
        // savedInstanceState is null only on first creation, so a restored or rotated activity
        // never starts a second push.
        if (savedInstanceState == null) {
            setFragment(R.id.fragmentContainer, new WaitFragment());
            RemoteOperationInProgress progress =
                    RemoteOperationInProgress.startOperation(appName, "Push");
            if (progress == null) {
                setFragment(R.id.fragmentContainer,
                        MessageFragment.create("Another remote operation is in progress"));
                return;
            }
            try {
                AppGit appGit = AppGit.get(appName);
                ListenableFuture<PushResult> future =
                        appGit.push(progress);
                // setFuture registers the progress object on the future; it clears the slot and
                // logs the result before forwarding to this activity.
                progress.setFuture(future);
            } catch (AppGitException e) {
                // Frees the slot, so the isInProgress check below is false and no callback is
                // attached.
                RemoteOperationInProgress.clear();
                setFragment(R.id.fragmentContainer,
                        ErrorFragment.create(e));
            }
        }
        // Covers both the push just started and one started by an earlier instance of this
        // activity that is still running.
        if (RemoteOperationInProgress.isInProgress()) {
            RemoteOperationInProgress.get().setCallback(this);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (RemoteOperationInProgress.isInProgress()) {
            RemoteOperationInProgress.get().setCallback(null);
        }
    }


    /**
     * The result itself is ignored here; the outcome text is written to the remote log by
     * RemoteOperationInProgress.
     */
    public void onSuccess(@Nullable Object result) {
        setFragment(R.id.fragmentContainer, MessageFragment.create("Done"));
    }

    public void onFailure(Throwable t) {
        setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
    }

}
