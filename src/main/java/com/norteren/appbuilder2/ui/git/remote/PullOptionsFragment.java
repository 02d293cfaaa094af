/*
 * Shows a pull screen for the app named by the host activity's "name" intent extra. Tapping its
 * pull button starts a pull through the shared RemoteOperationInProgress slot. The progress object
 * serves both as the JGit progress monitor passed to pull and as the callback on the returned
 * future, so it clears the slot and records the outcome in the remote log when the pull finishes.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.concurrent.MainThreadExecutor;

import java.io.File;

import org.eclipse.jgit.api.PullResult;

public class PullOptionsFragment extends Fragment {

    private String appName;
    private File appFolder;

    /**
     * Reads from the host activity's intent, not from fragment arguments, so whatever activity
     * hosts this fragment must carry the app name under "name".
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        appName = intent.getStringExtra("name");
        appFolder = Apps.getAppFolder(appName);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pull_options, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.pull).setOnClickListener((v) -> cmdPull());
    }

    private void cmdPull() {
        RemoteOperationInProgress progress = RemoteOperationInProgress.startOperation(appName, "Pull");
        // A null return means another push or pull already holds the single process-wide slot, so
        // nothing is started and only a toast is shown.
        if (progress == null) {
            Toast.makeText(getActivity(), "Another operation is in progress", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            ListenableFuture<PullResult> future = AppGit.get(appName).pull(progress);
            // Registers progress directly on the future, so its onSuccess/onFailure clear the slot
            // and write the log entry, then forward to any callback later set on it.
            Futures.addCallback(future, progress, MainThreadExecutor.get());
        } catch (AppGitException e) {
            // Frees the slot taken above when the pull cannot be started; otherwise every later
            // operation would be refused.
            RemoteOperationInProgress.clear();
        }
    }
}
