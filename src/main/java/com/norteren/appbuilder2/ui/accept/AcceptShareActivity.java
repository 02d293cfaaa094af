/*
 * Receives content shared into the app: it gathers every URI from the incoming intent, has
 * AcceptShareViewModel copy them to local files in the background while a wait screen shows, and
 * once the copy future completes shows AcceptMainFragment for importing. The ViewModel survives
 * recreation, so the copy starts only on first creation, while the completion listener is
 * registered again each time.
 */
package com.norteren.appbuilder2.ui.accept;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.ui.AppListActivity;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.ImportActivity;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.util.ArrayList;

public class AcceptShareActivity extends CommonActivity {
  private AcceptShareViewModel model;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupFragmentContainer();
    setTitle("Import Apps and Files");
    model = new ViewModelProvider(this).get(AcceptShareViewModel.class);
    
    // On recreation the restored fragment and the copy already held by the ViewModel are reused,
    // so neither is started again.
    if (savedInstanceState == null) {
      setFragment(WaitFragment.create("Copying files"));
      receiveFiles();
    }
    setupListeners();
  }

  private void setupListeners() {
    listenToFuture(model.receivedFiles, () -> stageFilesReceived());
  }
  
  private void receiveFiles() {
    ArrayList<Uri> uris = new ArrayList<Uri>();
    Intent intent = getIntent();
    // A URI may arrive as intent data and more in the ClipData; both are gathered, so a URI in
    // both is copied twice, the second under a numbered name.
    Uri onlySingle = intent.getData();
    if (onlySingle != null)
      uris.add(onlySingle);
    ClipData clipData = intent.getClipData();
    if (clipData != null) {
      int count = clipData.getItemCount();
      for (int k = 0; k < count; k++) {
        ClipData.Item item = clipData.getItemAt(k);
        Uri uri = item.getUri();
        if (uri != null) uris.add(uri);
      }
    }
    // With no URIs no copy is started.
    if (!uris.isEmpty())
      model.receiveUris(uris);
  }

  private void stageFilesReceived() {
    setFragment(new AcceptMainFragment());
  }
  
  private void stageFilesReceived_old() {
    ArrayList<File> files = model.receivedFiles.get();
    ArrayList<String> importFiles = new ArrayList<>();
    for (File file : files) {
      
    }
         
    if (!importFiles.isEmpty()) {
      // ask the user to import these files somewhere
      String[] a = new String[importFiles.size()];
      importFiles.toArray(a);
      Intent intent = new Intent(this, ImportActivity.class);
      intent.putExtra("files", a);
      startActivity(intent);
      finish();
    } else {
      // let the user choose an app
      setFragment(MessageFragment.create("choosing app"));
      // The chosen app returns through onActivityResult under request code 123.
      Intent intent = new Intent(this, AppListActivity.class);
      intent.putExtra("title", "Select App");
      startActivityForResult(intent, 123);
    }
  }

  private void importFilesToApp(String appName) {
    setFragment(MessageFragment.create("Importing to "+appName));  
  }

  @Override
  protected void onActivityResult(
      int requestCode, int resultCode, Intent data
  ) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (data == null)
        return;
      // A cancelled result, no data or a missing "appName" extra leaves the screen unchanged.
      String appName = data.getStringExtra("appName");
      if (appName != null)
        importFilesToApp(appName);                
    }
  }
}
