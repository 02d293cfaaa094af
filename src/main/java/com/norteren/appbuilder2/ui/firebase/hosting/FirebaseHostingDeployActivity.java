/*
 * Runs a Firebase Hosting deploy for one app as an operation held by FirebaseCommandService, and
 * shows its progress and outcome through fragments. onCreate picks what to show from the service
 * state: a running deployment gets a wait screen and is reattached to this activity, a different
 * running operation blocks the screen, and a finished deployment has its stored result or error
 * replayed. Otherwise, on first creation, a new deploy is validated and started. TheDeployment
 * forwards its outcome to whichever activity is attached, or keeps it until one appears, and
 * onDestroy detaches the activity.
 */
package com.norteren.appbuilder2.ui.firebase.hosting;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.firebase.FirebaseApiException;
import com.norteren.appbuilder2.firebase.FirebaseCommandResponse;
import com.norteren.appbuilder2.firebase.FirebaseCommandResult;
import com.norteren.appbuilder2.firebase.FirebaseCommandService;
import com.norteren.appbuilder2.firebase.FirebaseJson;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.firebase.FirebaseOperation;
import com.norteren.appbuilder2.firebase.HostingDeploymentOperation;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.io.IOException;

public class FirebaseHostingDeployActivity extends CommonActivity {

  private File appFolder;
  private String appName;
  private HostingDeployViewModel model;
  private String projectId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getIntent().getStringExtra("appName");
    projectId = getIntent().getStringExtra("projectId");
    appFolder = Apps.getAppFolder(appName);
    model = new ViewModelProvider(this).get(HostingDeployViewModel.class);
    setupFragmentContainer();
    setTitle("Deploy Hosting: " + appName);
    // The ViewModel survives configuration changes, so it already holds this data when the
    // activity is recreated.
    if (savedInstanceState == null) {
      model.setInfo(projectId, FirebaseManager.getDefaultLocation(), appFolder);
    }
    FirebaseOperation operation = FirebaseCommandService.getOperation();
    // Reattaching replaces the old activity reference, so the outcome reaches this instance after
    // a rotation.
    if (operation instanceof TheDeployment) {
      setFragment(WaitFragment.create("Deploying hosting"));
      ((TheDeployment) operation).activity = this;
    } else if (operation != null) {
      setFragment(MessageFragment.create("Another operation is in progress. Come back later."));
    } else {
      FirebaseOperation lastOperation = FirebaseCommandService.getFinishedOperation();
      boolean isDone = false;
      if (lastOperation instanceof TheDeployment) {
        TheDeployment to = (TheDeployment) lastOperation;
        // isDone keeps a new deploy from starting when the last finished deployment has an outcome
        // to show; a finished operation of another kind, or one with neither field set, lets a new
        // deploy start.
        isDone = to.result != null || to.error != null;
        if (to.result != null) analyzeResult(to.result);
        else if (to.error != null) onError(to.error);
      } 
      // The savedInstanceState check keeps a recreated activity from launching a second deploy.
      if (savedInstanceState == null && !isDone) cmdDeploy();
    }
    setupListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    FirebaseOperation operation = FirebaseCommandService.getOperation();
    if (operation instanceof TheDeployment) {
      ((TheDeployment) operation).activity = null;
    }
  }

  /**
   * The response is JSON whose stdout, when present, is itself JSON and is parsed into the nested
   * result; any exception thrown while parsing or analysing goes to onError.
   */
  private void analyzeResult(final String result) {
    try {
      Gson gson = new Gson();
      FirebaseCommandResponse r = gson.fromJson(result, FirebaseCommandResponse.class);
      if (r.stdout != null) r.result = gson.fromJson(r.stdout, FirebaseCommandResult.class);
      analyzeFirebaseResponse(r);
    } catch (Throwable e) {
      onError(e);
    }
  }
  
  // Keeps the outcome when no activity is attached, so it can be shown later
  private static class TheDeployment extends HostingDeploymentOperation {
    FirebaseHostingDeployActivity activity;
    Throwable error;
    String result;
    
    public TheDeployment(String projectId, File appFolder) {
      super(projectId, appFolder);
    }

    /**
     * The activity is checked twice, before posting and again on the UI thread, because it may be
     * detached or destroyed in between; in either case the result is stored so a later activity
     * can replay it.
     */
    @Override
    public void onResult(final String result) {
      if (activity != null && !activity.isDestroyed()) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            FirebaseHostingDeployActivity current = activity;
            if (current != null && !current.isDestroyed()) current.analyzeResult(result);
            else TheDeployment.this.result = result;
          }
        });
      } else this.result = result;
    }

    @Override
    public void onError(final Throwable error) {
      if (activity != null && !activity.isDestroyed()) {
        activity.onError(error);
      } else this.error = error;
    }
  }
  
  /**
   * A nonzero exit code or an error object fails the deploy. The message comes from the first of
   * these that is available: the error object, non-empty stderr, the error in the parsed stdout,
   * then a generic message. Example: code 1, no error object, empty stderr and a result error
   * "denied" reports "denied".
   */
  private void analyzeFirebaseResponse(FirebaseCommandResponse resp) {
    if (resp.code != 0|| resp.error != null) {
      if (resp.error != null) {
        onError(new Error(resp.error.toString()));
      } else if (resp.stderr != null && resp.stderr.length() != 0) {
        onError(new Error(resp.stderr));
      } else if (resp.result != null && resp.result.error != null) {
        onError(new Error(resp.result.error));
      } else {
        onError(new Error("Unexpected error"));
      }
      return;
    }
    // Success needs exit code 0, no error object and a parsed result whose status is exactly
    // "success"; a null result means stdout was absent.
    if (resp.result != null) {
      if (resp.result.status != null && resp.result.status.equals("success")) {
        setFragment(MessageFragment.create("Done"));
      } else {
        onError(new Error("Unexpected firebase response"));
      }
    } else {
      onError(new Error("Internal error"));
    }    
  }
  
  /**
   * Each validation failure is shown in place with an ErrorFragment and starts nothing. The wait
   * screen and the foreground service come only after the operation has been registered with the
   * service.
   */
  private void cmdDeploy() {
    try {
      FirebaseJson fj = FirebaseManager.getFirebaseJson(appFolder);
      if (fj.hosting == null) {
        setFragment(ErrorFragment.create(new Error("No \"hosting\" object in firebase.json file.")));
        return;
      }
      if (fj.hosting.publicDir == null) {
        setFragment(ErrorFragment.create(new Error("No public directory set in firebase.json file.")));
        return;
      }
      File publicFolder = new File(FirebaseManager.getFirebaseFolder(appFolder), fj.hosting.publicDir);
      if (!publicFolder.isDirectory()) {
        setFragment(ErrorFragment.create(new Error("The public directory '" + fj.hosting.publicDir + "' does not exist.")));
        return;
      }
      TheDeployment op = new TheDeployment(projectId, appFolder);
      // The activity is attached before the service is started, so the outcome can be delivered to
      // this screen.
      op.activity = this;
      FirebaseCommandService.setOperation(op);
    } catch (IOException | FirebaseApiException e) {
      setFragment(ErrorFragment.create(e));
      return;
    }
    setFragment(WaitFragment.create("Deploying hosting"));
    startForegroundService(new Intent(this, FirebaseCommandService.class));
  }

  private void setupListeners() {
  }
}
