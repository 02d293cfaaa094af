/*
 * Shows the version control menu for one app, named by the "name" intent extra, as five options:
 * commit, commit history, branches, status and remote. Each option opens its own activity with the
 * same bundle, which carries the app name under that same "name" key, so every screen reached from
 * here looks up the app the same way as this one.
 */
package com.norteren.appbuilder2.ui.git;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.Option;
import com.norteren.appbuilder2.ui.git.branches.ListBranchesActivity;
import com.norteren.appbuilder2.ui.git.commit.CommitActivity;
import com.norteren.appbuilder2.ui.git.history.CommitHistoryActivity;
import com.norteren.appbuilder2.ui.git.remote.RemoteActivity;
import com.norteren.appbuilder2.ui.git.status.StatusActivity;

import java.io.File;

public class VersionControlActivity extends CommonActivity {

  private String appName;
  private File appFolder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This screen reads the key "name", while the Firebase hosting screens read "appName".
    appName = getIntent().getStringExtra("name");
    appFolder = Apps.getAppFolder(appName);
    setActivityLayout(R.layout.activity_version_control);
    setTitle("Version Control");
    Bundle bundle = new Bundle();
    bundle.putString("name", appName);
    LinearLayout options = findViewById(R.id.featureItems);
    // Options are listed in the order they are set up, each pairing an icon and title and detail
    // strings with the activity it opens.
    Option.setup(options, R.drawable.commit, R.string.app_vc_commit_title, R.string.app_vc_commit_detail, CommitActivity.class, bundle);
    Option.setup(options, R.drawable.history, R.string.app_vc_commit_history_title, R.string.app_vc_commit_history_detail, CommitHistoryActivity.class, bundle);
    Option.setup(options, R.drawable.branches, R.string.app_vc_branches_title, R.string.app_vc_branches_detail, ListBranchesActivity.class, bundle);
    Option.setup(options, R.drawable.changes, R.string.app_vc_status_title, R.string.app_vc_status_detail, StatusActivity.class, bundle);
    Option.setup(options, R.drawable.remote, R.string.app_vc_remote_title, R.string.app_vc_remote_detail, RemoteActivity.class, bundle);
  }
}
