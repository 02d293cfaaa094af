/*
 * Lists the user's apps and either opens one or, when started for a result, returns the chosen
 * name. Rows come from AppListAdapter, which loads them in the background. The empty view keeps
 * the layout's own text until the first load finishes and then shows "No Apps". Each resume
 * reloads the list, and the menu opens the new-app and import screens.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;

public class AppListActivity extends CommonActivity {
  private ListView appList;
  private AppListAdapter appListAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setActivityLayout(R.layout.activity_app_list);
    // getCallingActivity is non-null only when this screen was started for a result, which
    // switches a row click from opening the app to returning it.
    boolean isCalled = getCallingActivity() != null;
    setTitle("Apps");

    appList = findViewById(R.id.appList);
    appListAdapter = new AppListAdapter();
    appList.setAdapter(appListAdapter);
    appList.setEmptyView(findViewById(R.id.empty));
    appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isCalled) {
          returnResult(appListAdapter.getAppInfo(position).name);
        } else openApp(appListAdapter.getAppInfo(position).name);
      }
    });
    appListAdapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        super.onChanged();
        TextView emptyText = findViewById(R.id.empty);
        // Changing the text only after a load keeps "No Apps" from showing while the first
        // background load is still running.
        if (appListAdapter.isLoaded()) {
          emptyText.setText("No Apps");
        }
      }
    });

  }

  @Override
  protected void onResume() {
    // The adapter already loads in its constructor, so the first resume after onCreate starts a
    // second load. Later resumes pick up apps added, renamed or removed elsewhere.
    if (appListAdapter != null) appListAdapter.update();
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.app_list, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.newApp:
        cmdNewApp();
        return true;
      case R.id.importApp:
        cmdImport();
        return true;
    }
    return false;
  }

  private void cmdNewApp() {
    Stats.logEvent("cmdNewApp");
    startActivity(new Intent(this, NewAppActivity.class));
  }

  private void cmdImport() {
    Stats.logEvent("cmdImportApp");
    startActivity(new Intent(this, ImportActivity.class));
  }

  private void openApp(String appName) {
    Intent intent = new Intent(this, AppActivity.class);
    intent.putExtra("name", appName);
    startActivity(intent);
  }

  /**
   * The name is returned under the key appName, while openApp passes it to AppActivity under name.
   */
  private void returnResult(String appName) {
    Intent data = new Intent();
    data.putExtra("appName", appName);
    setResult(RESULT_OK, data);
    finish();
  }
}
