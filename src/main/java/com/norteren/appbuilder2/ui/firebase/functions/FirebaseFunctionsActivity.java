/*
 * Shows a two-entry menu for one app's Firebase Cloud Functions, built from the appName and
 * projectId intent extras. The files entry reads the app folder's firebase.json and opens a folder
 * browser on the source folder of its first functions entry. The deploy entry passes both extras
 * on to FirebaseFunctionsDeployActivity. A missing firebase.json sends either entry to the error
 * screen instead of navigating; for the files entry, an empty functions list or a failed read does
 * the same.
 */
package com.norteren.appbuilder2.ui.firebase.functions;

import android.content.Intent;
import android.os.Bundle;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.databinding.FeatureItemsPanelBinding;
import com.norteren.appbuilder2.firebase.FirebaseApiException;
import com.norteren.appbuilder2.firebase.FirebaseJson;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.ErrorActivity;
import com.norteren.appbuilder2.ui.FirebaseFunctionsFolderActivity;
import com.norteren.appbuilder2.ui.Option;

import java.io.File;
import java.io.IOException;

public class FirebaseFunctionsActivity extends CommonActivity {
  FeatureItemsPanelBinding binding;

  private String appName;
  private String projectId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getIntent().getStringExtra("appName");
    projectId = getIntent().getStringExtra("projectId");
    binding = FeatureItemsPanelBinding.inflate(getLayoutInflater());
    setActivityLayout(binding);
    setTitle("Functions: " + appName);
    Option.setup(binding.featureItems, R.drawable.folder,
          R.string.firebase_functions_files_title,
          R.string.firebase_functions_files_detail,
          () -> cmdFiles());
    Option.setup(binding.featureItems, R.drawable.firebase,
          R.string.firebase_functions_deploy_title,
          R.string.firebase_functions_deploy_detail,
          () -> cmdDeploy());
  }

  /**
   * Only the first element of the functions array is used, and the folder browser receives the app
   * name under the key "name" rather than "appName".
   */
  private void cmdFiles() {
    File appFolder = Apps.getAppFolder(appName);
    try {
      if (FirebaseManager.hasFirebaseJson(appFolder)) {
        FirebaseJson firebaseJson = FirebaseManager.getFirebaseJson(appFolder);
        // A null array and a zero-length array are treated the same, as a missing property.
        if (firebaseJson.functions!=null && firebaseJson.functions.length!=0) {
          Intent intent = new Intent(this, FirebaseFunctionsFolderActivity.class);
          intent.putExtra("name", appName);
          intent.putExtra("folderName", firebaseJson.functions[0].source);
          startActivity(intent);
        } else {
          ErrorActivity.start(this,
              new Error("The 'functions' property in firebase.json is missing or empty"));
        }
      } else {
        ErrorActivity.start(this, new Error("No firebase.json file"));
      }
    } catch (IOException | FirebaseApiException error) {
      // Both I/O failures and Firebase parsing failures are shown through the same error screen.
      ErrorActivity.start(this, error);
    }
  }

  private void cmdDeploy() {
    // Unlike cmdFiles, this only checks that firebase.json exists and does not read it, so an
    // empty functions list is not caught here.
    if (FirebaseManager.hasFirebaseJson(Apps.getAppFolder(appName))) {
      Intent intent = new Intent(this, FirebaseFunctionsDeployActivity.class);
      intent.putExtra("appName", appName);
      intent.putExtra("projectId", projectId);
      startActivity(intent);
    } else {
      ErrorActivity.start(this, new Error("No firebase.json file"));
    }
  }
}
