/*
 * Shows the remote-repository menu for the app named by the "name" extra, with push, pull and
 * settings options, a busy indicator and the recent operation log. Push and pull take the single
 * process-wide RemoteOperationInProgress slot and hand it to AppGit as progress monitor. They then
 * register this activity as the slot's callback. When the operation ends, the slot is cleared and
 * the log written before onSuccess/onFailure here refresh the menu and log. Both are also
 * refreshed on resume, and the callback is dropped on destroy.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.Option;

import java.io.File;

import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.api.errors.TransportException;
import org.eclipse.jgit.transport.PushResult;

public class RemoteActivity extends CommonActivity implements FutureCallback {

    /**
     * Fully qualified TransportException class name plus a colon, matched against stored log
     * messages in updateLog.
     */
    private static final String prefix = TransportException.class.getName() + ":";
    private String appName;
    private File appFolder;
    private View pushOption, pullOption, settingsOption;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appName = intent.getStringExtra("name");
        appFolder = Apps.getAppFolder(appName);
        setActivityLayout(R.layout.remote_menu);
        setTitle("Remote Repository");

        LinearLayout l = findViewById(R.id.featureItems);
        pushOption = Option.setup(l, R.drawable.upload, R.string.remote_push_title,
                R.string.remote_push_detail, this::cmdPush);
        pullOption = Option.setup(l, R.drawable.download, R.string.remote_pull_title,
                R.string.remote_pull_detail, this::cmdPull);
        settingsOption = Option.setup(l, R.drawable.settings, R.string.remote_settings_title,
                R.string.remote_settings_detail, this::cmdSettings);

        // Reattaches to an operation already running, for example one started before this activity
        // was recreated.
        setCallback();
        updateMenu();
        updateLog();
    }

    protected void onResume() {
        super.onResume();
        updateMenu();
        updateLog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RemoteOperationInProgress.isInProgress()) {
            RemoteOperationInProgress.get().setCallback(null);
        }
    }

    private void setCallback() {
        if (RemoteOperationInProgress.isInProgress()) {
            RemoteOperationInProgress.get().setCallback(this);
        }
    }

    /**
     * Options are enabled exactly when no operation holds the slot, and the remoteOp view is shown
     * only while one does. This relies on the slot being cleared before the callbacks fire.
     */
    private void updateMenu() {
        boolean enabled = (!RemoteOperationInProgress.isInProgress());
        pushOption.setEnabled(enabled);
        pullOption.setEnabled(enabled);
        settingsOption.setEnabled(enabled);
        findViewById(R.id.remoteOp).setVisibility(
                enabled ? View.GONE : View.VISIBLE
        );
    }

    private void updateLog() {
        LinearLayout l = findViewById(R.id.logItems);
        // The list is rebuilt from scratch on every call, so repeated refreshes do not duplicate
        // rows.
        l.removeAllViews();
        RemoteOperationLog log = new RemoteOperationLog(appName);
        for (RemoteOperationLog.Entry entry: log.listEntries()) {
            View featureItem = getLayoutInflater().inflate(R.layout.remote_log_entry, l, false);
            ((TextView) featureItem.findViewById(R.id.op)).setText(entry.op);
            ((TextView) featureItem.findViewById(R.id.time)).setText(
                AppBuilder.formatDate(entry.time)
            );
            TextView t = featureItem.findViewById(R.id.message);
            String message = entry.message;
            // strip the exception class name and the following space
            if (message != null && message.startsWith(prefix)) {
                // The +1 also skips the space after the colon:
                // "org.eclipse.jgit.api.errors.TransportException: auth failed" becomes "auth
                // failed".
                message = message.substring(prefix.length() + 1);
            }
            t.setText(message);
            if (!entry.ok) {
                t.setTextColor(getResources().getColor(R.color.error));
            }
            // Entries come from the log oldest first, so inserting each at index 0 puts the newest
            // at the top.
            l.addView(featureItem, 0);
        }
    }

    private void cmdPush() {
        RemoteOperationInProgress progress =
            RemoteOperationInProgress.startOperation(appName, "Push");
        // A null return means another operation, possibly for a different app, holds the slot.
        if (progress == null) {
            Toast.makeText(this, "Another operation is in progress", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            AppGit appGit = AppGit.get(appName);
            ListenableFuture<PushResult> future = appGit.push(progress);
            // The future is registered first; only then is this activity attached and the menu
            // disabled, since isInProgress is now true.
            progress.setFuture(future);
            setCallback();
            updateMenu();
        } catch (AppGitException e) {
            // Releases the slot so the menu stays usable and later operations can start.
            RemoteOperationInProgress.clear();
            snackbar(e.getMessage());
        }
    }

    private void cmdPull() {
        RemoteOperationInProgress progress =
            RemoteOperationInProgress.startOperation(appName, "Pull");
        // Unlike push, a busy slot here returns without any message.
        if (progress == null) {
            return;
        }

        try {
            AppGit appGit = AppGit.get(appName);
            ListenableFuture<PullResult> future = appGit.pull(progress);
            progress.setFuture(future);
            setCallback();
            updateMenu();
        } catch (AppGitException e) {
            RemoteOperationInProgress.clear();
            snackbar(e.getMessage());
        }
    }

    private void cmdSettings() {
        Intent intent = new Intent(this, RemoteSettingsActivity.class);
        intent.putExtra("name", appName);
        startActivity(intent);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    private void snackbar(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(findViewById(R.id.root), msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * By the time this runs the slot is already cleared and the log written, so both refreshes
     * show the finished state.
     */
    @Override
    public void onSuccess(@Nullable Object result) {
        updateMenu();
        updateLog();
    }

    @Override
    public void onFailure(Throwable t) {
        updateMenu();
        updateLog();
    }
}
