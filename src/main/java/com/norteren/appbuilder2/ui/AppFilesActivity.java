/*
 * Shows the file categories of one app, named by the intent extra name, as options that each open
 * a folder screen for that app. Every option gets the same bundle, which carries the app name
 * under the name key. The toolbar menu has a run item that passes the app to RunActivity.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.norteren.appbuilder2.R;

public class AppFilesActivity extends CommonActivity {
  private String appName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // If the extra is missing, appName is null and the title below reads "Files: null" through
    // string concatenation.
    appName = intent.getStringExtra("name");

    setActivityLayout(R.layout.activity_app_files);
    setTitle("Files: " + appName);

    // The bundle is built once and reused for all eight options, so each target screen gets the
    // same name extra.
    Bundle bundle = new Bundle();
    bundle.putString("name", appName);

    LinearLayout items = findViewById(R.id.featureItems);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_assets_title, R.string.files_assets_detail,
        AssetFolderActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_resources_title, R.string.files_resources_detail,
        ResourceFolderActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_java_title, R.string.files_java_detail,
        JavaFolderActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_firebase_title, R.string.files_firebase_detail,
        FirebaseFilesActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_special_title, R.string.files_special_detail,
        SpecialFilesActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_libs_title, R.string.files_libs_detail,
        LibraryFolderActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_tree_title, R.string.files_tree_detail,
        TreeFolderActivity.class, bundle);
    Option.setup(items,
        R.drawable.folder,
        R.string.files_system_title, R.string.files_system_detail,
        SystemFilesActivity.class, bundle);
  }

  /**
   * Uses the same run menu as the app screen, so running is reachable from here without going
   * back.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.run, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the run item is handled; false lets the framework process any other item, such as the
    // up button.
    switch (item.getItemId()) {
      case R.id.run:
        cmdRun();
        return true;
    }
    return false;
  }

  /**
   * Runs the app named by this screen's intent; appName is set in onCreate before any menu item
   * can be chosen.
   */
  private void cmdRun() {
    RunActivity.run(this, appName);
  }
}
