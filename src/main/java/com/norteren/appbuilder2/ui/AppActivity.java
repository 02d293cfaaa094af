/*
 * Shows the main screen for one app, named by the intent extra name, with a list of options that
 * each open another activity for that app. On first creation it logs the visit and then either
 * starts an automatic git commit or reads the git status, depending on settings. Users without a
 * subscription also go through the consent flow of Google's User Messaging Platform. Each resume
 * closes the screen if the app folder is gone; otherwise it reloads the app's info, and when an
 * update is needed it shows the update section and disables the options that depend on it. The
 * toolbar's run item hands the app to RunActivity.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.ui.app.TreeActivity;
import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;
import com.norteren.appbuilder2.ui.git.VersionControlActivity;
import com.norteren.appbuilder2.ui.update.AppUpdateActivity;

import java.io.File;

public class AppActivity extends CommonActivity {
  String appName;
  File appFolder;
  AppInfo info;
  ImageView appIcon;
  private TextView appNameView;
  private View needUpdateSection;
  /**
   * These option views are kept so onResume can disable them while the app needs an update; the
   * other options are not stored.
   */
  private View optionAppTree;
  private View optionBuild;
  private View optionDebug;
  private View optionRelease;
	private View optionFeedback;
  private ConsentInformation consentInformation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The consent request is made only for users without a subscription.
    if (!Subs.haveSubscription()) {
      consentManagement();
    }

    Intent intent = getIntent();
    appName = intent.getStringExtra("name");
    // A non-null savedInstanceState means the activity is being recreated, so the openApp event is
    // logged once per real visit.
    if (savedInstanceState == null) Stats.logEvent("openApp", "name", appName);
    appFolder = Apps.getAppFolder(appName);

    setActivityLayout(R.layout.activity_app);
    setTitle("");

    Toolbar toolBar=(Toolbar)findViewById(R.id.toolbar);
    needUpdateSection = findViewById(R.id.needUpdateSection);
    LayoutInflater inflater = getLayoutInflater();
    inflater.inflate(R.layout.app_in_toolbar, toolBar, true);
    appIcon = findViewById(R.id.appIcon);
    appNameView = findViewById(R.id.appName);

    // One bundle is shared by every option and carries the app name under the same name key this
    // activity reads from its own intent.
    Bundle bundle = new Bundle();
    bundle.putString("name", appName);

    LinearLayout items = findViewById(R.id.featureItems);
    optionAppTree = Option.setup(items,
        R.drawable.tree,
        R.string.app_tree_title, R.string.app_tree_detail,
        TreeActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.app_files_title, R.string.app_files_detail,
        AppFilesActivity.class, bundle);
    optionBuild = Option.setup(items,
        R.drawable.run,
        R.string.app_run_title, R.string.app_run_detail,
        BuildActivity.class, bundle);
    optionDebug = Option.setup(items,
        R.drawable.debug,
        R.string.app_debug_title, R.string.app_debug_detail,
        DebugActivity.class, bundle);
    optionRelease = Option.setup(items,
        R.drawable.release,
        R.string.app_release_title, R.string.app_release_detail,
        ReleaseActivity.class, bundle);
    Option.setup(items,
        R.drawable.share,
        R.string.app_share_title, R.string.app_share_detail,
        ShareActivity.class, bundle);
		optionFeedback = Option.setup(items,
				R.drawable.feedback,
				R.string.app_feedback_title, R.string.app_feedback_detail,
				FeedbackActivity.class, bundle);
    Option.setup(items,
        R.drawable.firebase,
        R.string.app_firebase_title, R.string.app_firebase_detail,
        FirebaseActivity.class, bundle);
    Option.setup(items,
        R.drawable.rename,
        R.string.app_rename_title, R.string.app_rename_detail,
        RenameActivity.class, bundle);
    Option.setup(items,
        R.drawable.versions,
        R.string.app_vc_title, R.string.app_vc_detail,
        VersionControlActivity.class, bundle);
    Option.setup(items,
        R.drawable.remove,
        R.string.app_remove_title, R.string.app_remove_detail,
        RemoveActivity.class, bundle);

    // Opens the update screen for this app, passing its name under the name key.
    View updateButton = findViewById(R.id.updateButton);
    updateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent updateIntent = new Intent(AppActivity.this, AppUpdateActivity.class);
        updateIntent.putExtra("name", appName);
        startActivity(updateIntent);
      }
    });

    // Git work runs only on first creation. With auto-commit on, it commits with a fixed message;
    // otherwise it only reads the status. An AppGitException is ignored so the screen still opens.
    if (savedInstanceState == null) {
      try {
        if (Settings.getAutoCommit()) {
          AppGit.get(appName).commitAsync("Automatic commit", true);
        } else {
          AppGit.get(appName).getStatus();
        }
      } catch (AppGitException ignore) {}
    }
  }

  private void consentManagement() {
    ConsentRequestParameters params = new ConsentRequestParameters
        .Builder()
        .build();

    consentInformation = UserMessagingPlatform.getConsentInformation(this);
    // If the info update succeeds, the form is loaded and shown only when the library decides it
    // is required. Either failure is logged to Stats, and a form failure also goes to the Android
    // log with its code and message.
    consentInformation.requestConsentInfoUpdate(
        this,
        params,
        () -> {
          UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
              loadAndShowError -> {
                if (loadAndShowError != null) {
                  Bundle errorParams = new Bundle();
                  errorParams.putString("message", loadAndShowError.getMessage());
                  errorParams.putInt("code", loadAndShowError.getErrorCode());
                  Stats.logEvent("consentShowFailed", "message", loadAndShowError.getMessage());
                  Log.w("EditorActivity", String.format("%s: %s",
                      loadAndShowError.getErrorCode(),
                      loadAndShowError.getMessage()));
                } else Stats.logEvent("consentOk");
              }
          );
        },
        requestConsentError -> {
          Stats.logEvent("consentFailed");
        });
  }

  @Override
  protected void onResume() {
    super.onResume();

    // handle app deletion
    if (!appFolder.isDirectory()) {
      // Returning here keeps the posted refresh below from loading info for an app whose folder no
      // longer exists.
      finish();
      return;
    }

    // AppInfo is reloaded on every resume, so the icon, name and update state reflect changes made
    // while another screen was open. Posting to appIcon runs this on the main thread after the
    // current layout pass.
    appIcon.post(() -> {
      info = AppInfo.get(appName);
      if (info.icon != null) {
        appIcon.setImageDrawable(new BitmapDrawable(info.icon.toString()));
      }
      appNameView.setText(appName);
      // When needUpdate is true, the section is shown and the five stored options are disabled;
      // when it is false, the section is hidden and the options are enabled again.
      needUpdateSection.setVisibility(info.needUpdate ? View.VISIBLE : View.GONE);
      Option.setDisabled(optionAppTree, info.needUpdate);
      Option.setDisabled(optionBuild, info.needUpdate);
      Option.setDisabled(optionDebug, info.needUpdate);
      Option.setDisabled(optionRelease, info.needUpdate);
			Option.setDisabled(optionFeedback, info.needUpdate);
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.run, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the run item is handled; returning false for any other item leaves it to default
    // handling.
    switch (item.getItemId()) {
      case R.id.run:
        cmdRun();
        return true;
    }
    return false;
  }

  private void cmdRun() {
    RunActivity.run(this, appName);
  }
}
