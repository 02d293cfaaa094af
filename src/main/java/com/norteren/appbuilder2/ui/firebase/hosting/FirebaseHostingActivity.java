/*
 * Shows the Firebase Hosting menu for one app, named by the "appName" and "projectId" intent
 * extras, with two options: browsing the hosting files and deploying. Both options first require a
 * firebase.json in the app folder and report its absence through ErrorActivity. The files option
 * also makes sure the hosting section names a public directory, saving "public" as the default
 * when it is missing, and creates that folder before opening the folder browser. The deploy option
 * passes both extras on to FirebaseHostingDeployActivity.
 */
package com.norteren.appbuilder2.ui.firebase.hosting;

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
import com.norteren.appbuilder2.ui.FirebaseHostingFolderActivity;
import com.norteren.appbuilder2.ui.Option;

import java.io.File;
import java.io.IOException;

public class FirebaseHostingActivity extends CommonActivity {

  private String appName;
  FeatureItemsPanelBinding binding;
  private String projectId;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getIntent().getStringExtra("appName");
    projectId = getIntent().getStringExtra("projectId");
    binding = FeatureItemsPanelBinding.inflate(getLayoutInflater());
    setActivityLayout(binding);
    setTitle("Hosting: " + appName);
    // Options appear in the panel in the order they are set up here: files first, then deploy.
    var options = binding.featureItems;
    Option.setup(options, R.drawable.folder, R.string.firebase_hosting_files_title, 
        R.string.firebase_hosting_files_detail,
        () -> cmdFiles());
    Option.setup(options, R.drawable.firebase, R.string.firebase_hosting_deploy_title, 
        R.string.firebase_hosting_deploy_detail,
        () -> cmdDeploy());
  }
  
  private void cmdFiles() {
    File appFolder = Apps.getAppFolder(appName);
    try {
      if (!FirebaseManager.hasFirebaseJson(appFolder)) {
        ErrorActivity.start(this, new Error("No firebase.json file"));
        return;
      }
      FirebaseJson fj = FirebaseManager.getFirebaseJson(appFolder);
      // If either the hosting object or its public directory is missing, the whole hosting object
      // is replaced by a new Hosting, so no other settings from the old one are carried over into
      // the saved file.
      if (fj.hosting == null || fj.hosting.publicDir == null) {
        fj.hosting = new FirebaseJson.Hosting();
        fj.hosting.publicDir = "public";
        FirebaseManager.saveFirebaseJson(fj, appFolder);
      }
      // The public folder is resolved against the Firebase folder, not the app folder, and mkdirs
      // also creates any missing parent folders.
      File publicFolder = new File(FirebaseManager.getFirebaseFolder(appFolder), fj.hosting.publicDir);
      if (!publicFolder.exists()) publicFolder.mkdirs();
      Intent intent = new Intent(this, FirebaseHostingFolderActivity.class);
      // The folder browser is given the app name under the "name" key, not "appName" as this
      // activity reads it.
      intent.putExtra("name", appName);
      startActivity(intent);
    } catch (IOException | FirebaseApiException e) {
      ErrorActivity.start(this, e);
    }
    
  }
  
  private void cmdDeploy() {
    File appFolder = Apps.getAppFolder(appName);
    if (!FirebaseManager.hasFirebaseJson(appFolder)) {
      ErrorActivity.start(this, new Error("No firebase.json file"));
      return;
    }
    // Only the existence of firebase.json is checked here; the deploy screen validates the hosting
    // section and the public folder itself.
    Intent intent = new Intent(this, FirebaseHostingDeployActivity.class);
    intent.putExtra("appName", appName);
    intent.putExtra("projectId", projectId);
    startActivity(intent);
  }
}
