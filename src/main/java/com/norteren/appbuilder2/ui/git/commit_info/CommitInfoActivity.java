/*
 * Shows the details of one commit of an app, named by the "appName" and "commit" extras. Loading
 * is a two-step chain: the model first resolves the commit, and the success callback for that step
 * starts the file listing. Only when the file list arrives is CommitInfoFragment shown, and it
 * reads both results from the model. A failure at either step replaces the wait fragment with an
 * error. The fragment calls back into fileClicked and showCommit, and the menu's restore item
 * opens the restore screen for the same commit.
 */
package com.norteren.appbuilder2.ui.git.commit_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.git.commit_restore.CommitRestoreActivity;
import com.norteren.appbuilder2.ui.git.file.CommittedFileActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.WaitFragment;

import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitInfoActivity extends CommonActivity {
    private String appName;
    private String commitName;
    CommitInfoViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getIntent().getStringExtra("appName");
        commitName = getIntent().getStringExtra("commit");

        model = new ViewModelProvider(this).get(CommitInfoViewModel.class);

        setActivityLayout(R.layout.fragment_container);
        setTitle("Commit Details");

        // The request is made only on first creation; after recreation the retained model keeps
        // the results and the restored fragment is reused.
        if (savedInstanceState == null) {
            setFragment(R.id.fragmentContainer, new WaitFragment());
            model.request(appName, commitName);
        }

        model.commit.setCallback(new FutureCallback<RevCommit>() {
            @Override
            public void onSuccess(RevCommit commit) {
                // The file listing uses the resolved commit object rather than the name from the
                // intent.
                model.requestFiles(appName, commit);
            }

            @Override
            public void onFailure(Throwable t) {
                setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
            }
        });

        model.files.setCallback(new FutureCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> files) {
                setFragment(R.id.fragmentContainer, new CommitInfoFragment());
            }

            @Override
            public void onFailure(Throwable t) {
                setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
            }
        });
    }

    /**
     * Called from the file links in CommitInfoFragment; opens the file together with this screen's
     * commit name and app name.
     */
    void fileClicked(String file) {
        Intent intent = new Intent(this, CommittedFileActivity.class);
        intent.putExtra("path", file);
        intent.putExtra("commit", commitName);
        intent.putExtra("appName", appName);
        startActivity(intent);
    }

    /**
     * Opens another instance of this same screen for the given commit id, which is how tapping a
     * parent link steps back through history.
     */
    void showCommit(String id) {
        Intent intent = new Intent(this, CommitInfoActivity.class);
        intent.putExtra("appName", appName);
        intent.putExtra("commit", id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commit_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.restore:
                cmdRestore();
                return true;
        }
        // Any item other than restore is reported as not handled.
        return false;
    }

    private void cmdRestore() {
        Intent intent = new Intent(this, CommitRestoreActivity.class);
        intent.putExtra("appName", appName);
        intent.putExtra("commit", commitName);
        startActivity(intent);
    }
}
