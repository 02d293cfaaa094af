/*
 * Runs a Firebase functions deployment as a chain of stages, each triggered when a future in
 * FunctionsDeployViewModel completes: shell readiness, then Firebase login status, then an
 * optional interactive login through LoginUrlFragment, then the deploy itself. The deploy runs as
 * a TheDeployment operation registered with FirebaseCommandService and started as a foreground
 * service, so it outlives a recreated activity. The operation holds a back-reference to the
 * current activity, cleared in onDestroy, and parks its result or error while no activity is
 * attached. onCreate reattaches to it and replays any parked outcome. Results arrive as JSON
 * decoded in two layers and end either in a "Done" message or in onError.
 */
package com.norteren.appbuilder2.ui.firebase.functions;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.norteren.ab.Zip;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.firebase.FirebaseApiException;
import com.norteren.appbuilder2.firebase.FirebaseCommandResponse;
import com.norteren.appbuilder2.firebase.FirebaseCommandResult;
import com.norteren.appbuilder2.firebase.FirebaseCommandService;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.firebase.FirebaseOperation;
import com.norteren.appbuilder2.firebase.FunctionsDeploymentOperation;
import com.norteren.appbuilder2.firebase.OnlineTempFiles;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.firebase.LoginUrlFragment;
import com.norteren.appbuilder2.ui.firebase.NeedGoogleCloudAppFragment;
import com.norteren.appbuilder2.ui.firebase.OpenCloudShellFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.ProgressFragment;
import com.norteren.fragments.WaitFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class FirebaseFunctionsDeployActivity extends CommonActivity
      implements LoginUrlFragment.LoginFlow {
  FunctionsDeployViewModel model;
  private String appName;
  private String projectId;
  /** appName folder */
  private File appFolder;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getIntent().getStringExtra("appName");
    projectId = getIntent().getStringExtra("projectId");
    appFolder = Apps.getAppFolder(appName);
    model = new ViewModelProvider(this).get(FunctionsDeployViewModel.class);
    setupFragmentContainer();
    setTitle("Deploy Functions: " + appName);
    // The shell probe starts only on first creation; after a configuration change the retained
    // ViewModel already holds the futures and the running shell session, and setupListeners below
    // re-subscribes this instance to them.
    if (savedInstanceState == null) {
      model.setInfo(projectId, appFolder);
      setFragment(WaitFragment.create("Checking if Google Cloud Shell is running"));
    }
    setupListeners();
    FirebaseOperation oper = FirebaseCommandService.getOperation();
    // A deploy that ended while no activity was attached kept its outcome in the finished one.
    if (oper == null) oper = FirebaseCommandService.getFinishedOperation();
    // Reattachment happens only on recreation. Each parked value is cleared before it is handled,
    // so it is replayed once; with nothing parked, the progress polling is restarted instead.
    if (savedInstanceState != null && oper instanceof TheDeployment) {
      TheDeployment dep = (TheDeployment) oper;
      dep.activity = this;
      if (dep.result != null) {
        String r = dep.result;
        dep.result = null;
        analyzeResult(r);
      } else if (dep.error != null) {
        Throwable e = dep.error;
        dep.error = null;
        onError(e);
      } else {
        updateProgress();
      }
    }
  }

  private void setupListeners() {
    listenToFuture(model.shellReady, () -> stageShellReady());
    listenToFuture(model.cloudShell.loginStatus, () -> stageLoginStatusReady());
    listenToFuture(model.cloudShell.loginUrl, () -> stageLoginUrl());
    listenToFuture(model.cloudShell.loginDone, () -> stageLoginDone());
  }

  private void clearListeners() {
    model.shellReady.removeCallback();
    model.cloudShell.loginStatus.removeCallback();
    model.cloudShell.loginUrl.removeCallback();
    model.cloudShell.loginDone.removeCallback();
  }

  /**
   * A true readiness value moves on to the login check, while false, set by the ViewModel's
   * three-second timeout, asks the user to open Cloud Shell.
   */
  private void stageShellReady() {
    if (model.shellReady.get()) {
      stageCheckLoginStatus();
    } else {
      stageStartShell();
    }
  }

  private void stageCheckLoginStatus() {
    setFragmentAlways(WaitFragment.create("Checking Firebase login status"));
    model.cloudShell.requestLoginStatus();
  }

  private void stageLoginStatusReady() {
    if (model.cloudShell.loginStatus.get()) {
      stageDeployFunctions();
    } else {
      stageLogin();
    }
  }

  private void stageLogin() {
    setFragmentAlways(WaitFragment.create("Firebase Login"));
    model.cloudShell.login();
  }

  private void stageLoginUrl() {
    setFragmentAlways(new LoginUrlFragment());
  }

  /**
   * Exit code 0 from the login goes straight to deploying; any other code ends the flow with a
   * message showing it, for example "Login failed, code 1".
   */
  private void stageLoginDone() {
    int code = model.cloudShell.loginDone.get();
    if (code == 0) {
      stageDeployFunctions();
    } else {
      setFragment(MessageFragment.create("Login failed, code " + code));
    }
  }

  /**
   * Deploys with empty include and exclude lists.
   */
  private void stageDeployFunctions() {
    cmdDeploy(new ArrayList<>(), new ArrayList<>());
  }

  private void stageStartShell() {
    setFragment(new OpenCloudShellFragment());
  }

  private void updateFragment() {
    if (!FirebaseManager.isGoogleCloudAppInstalled()) {
      setFragment(new NeedGoogleCloudAppFragment());
    } else {
      openCloudShell();
    }
  }

  /**
   * Zips firebase.json and the functions source folder on a background thread and uploads the
   * archive through OnlineTempFiles. On success it copies to the clipboard a shell command that
   * downloads the archive, unpacks it into ~/p, runs npm install in the functions folder and
   * deploys only functions to projectId.
   */
  private void openCloudShell() {
    setFragment(WaitFragment.create("Prepare files for deployment"));
    new Thread(new Runnable() {
      @Override public void run() {
        try {
          ByteArrayOutputStream bout = new ByteArrayOutputStream();
          Zip zip = new Zip(bout);
          File folder = FirebaseManager.getFirebaseFolder(appFolder);
          File fbJson = new File(folder, "firebase.json");
          if (fbJson.isFile()) {
            zip.addFile(fbJson, "firebase.json");
          } else {
            throw new Error("No firebase.json file");
          }
          String functionsFolderName =
                FirebaseManager.getFunctionsFolderName(appFolder);
          if (functionsFolderName == null)
            throw new Error("No source folder defined in firebase.json");
          File fnFolder = new File(folder, functionsFolderName);
          if (!fnFolder.isDirectory()) throw new Error("No functions folder");
          zip.addFolder(fnFolder, folder.toString(), "");
          zip.close();
          OnlineTempFiles ttp = new OnlineTempFiles();
          ttp.setListener(new OnlineTempFiles.Listener() {
            @Override public void onError(Throwable error) {
              FirebaseFunctionsDeployActivity.this.onError(error);
            }

            @Override public void onSuccess(String url) {
              Log.i("FirebaseFunctionsDeployActivity", "url=" + url);
              ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(CLIPBOARD_SERVICE);
              clipboard.setText("cd ~ && rm -rf p && curl -o f.zip " + url
                    + " && unzip f.zip -d p && cd p/" + functionsFolderName
                    + " && npm install && cd .. && firebase deploy --only functions --project "
                    + projectId + "\n");
              setFragment(new OpenCloudShellFragment());
            }
          });
          ttp.send(bout.toByteArray());
        } catch (IOException e) {
          onError(e);
        }
      }
    }).start();
  }

  /**
   * Detaching stops the running TheDeployment from calling into this destroyed instance; from then
   * on it parks its outcome until a new instance reattaches in onCreate.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    FirebaseOperation oper = FirebaseCommandService.getOperation();
    if (oper instanceof TheDeployment) {
      TheDeployment dep = (TheDeployment) oper;
      dep.activity = null;
    }
  }

  /**
   * The activity reference is set before the operation is published and the service started, so
   * callbacks arriving early still reach this screen. ProgressFragment is set first so
   * updateProgress finds it.
   */
  public void cmdDeploy(ArrayList<String> include, ArrayList<String> exclude) {
    setFragment(ProgressFragment.create("Deploying functions"));
    TheDeployment dep =
          new TheDeployment(projectId, appFolder, include, exclude);
    dep.activity = this;
    FirebaseCommandService.setOperation(dep);
    startForegroundService(new Intent(this, FirebaseCommandService.class));
    updateProgress();
  }

  /**
   * Reschedules itself every second only while a TheDeployment is the service's current operation,
   * so polling ends once the service no longer reports one. Progress assumes about three minutes:
   * elapsed seconds times 100 over 180, so 90 seconds gives 50 and 45 seconds gives 25, with
   * integer division dropping fractions.
   */
  private void updateProgress() {
    FirebaseOperation oper = FirebaseCommandService.getOperation();
    if (oper instanceof TheDeployment) {
      TheDeployment dep = (TheDeployment) oper;
      Fragment f = getFragment();
      if (f instanceof ProgressFragment) {
        long duration =
              System.currentTimeMillis() - FirebaseCommandService.getStartTime();
        int seconds = (int) (duration / 1000);
        ((ProgressFragment) f).setProgress(seconds * 100 / 180);
      }
      postDelayed(1000, () -> updateProgress());
    }
  }

  /**
   * The outer JSON is a FirebaseCommandResponse whose stdout is itself JSON, parsed into its
   * result field. Any parse failure, including stdout that is not JSON, is routed to onError.
   */
  private void analyzeResult(String result) {
    try {
      Gson gson = new Gson();
      FirebaseCommandResponse r =
            gson.fromJson(result, FirebaseCommandResponse.class);
      if (r.stdout != null) {
        r.result = gson.fromJson(r.stdout, FirebaseCommandResult.class);
      }
      analyzeFirebaseResponse(r);
    } catch (Throwable error) {
      onError(error);
    }
  }

  /**
   * Success needs exit code 0, no error and a result status of exactly "success". A clean exit
   * with any other status reports the raw stdout. Otherwise the message comes from the first
   * available of error, non-empty stderr or result.error, falling back to a generic text.
   */
  private void analyzeFirebaseResponse(FirebaseCommandResponse r) {
    if (r.code == 0 && r.error == null) {
      if (r.result != null && r.result.status != null
            && r.result.status.equals("success")) {
        setFragment(MessageFragment.create("Done"));
      } else {
        onError(new Error("Unexpected firebase response: " + r.stdout));
      }
    } else {
      if (r.error != null) {
        onError(new Error(r.error.toString()));
      } else if (r.stderr != null && r.stderr.length() != 0) {
        onError(new Error(r.stderr));
      } else if (r.result.error != null) {
        onError(new Error(r.result.error));
      } else {
        onError(new Error("Unexpected error"));
      }
    }
  }

  /**
   * Every error shown by this screen, including those from the deployment callbacks, is wrapped in
   * FirebaseApiException before the common handler sees it.
   */
  @Override public void onError(Throwable error) {
    super.onError(new FirebaseApiException(error));
  }

  /**
   * Valid only after the loginUrl future has completed, which is when stageLoginUrl shows the
   * LoginUrlFragment that calls this.
   */
  @Override public String getLoginSession() {
    return model.cloudShell.loginUrl.get().session;
  }

  @Override public String getLoginUrl() {
    return model.cloudShell.loginUrl.get().url;
  }

  /**
   * The outcome arrives later through the loginDone future, which stageLoginDone handles.
   */
  @Override public void submitLoginCode(String code) {
    setFragment(WaitFragment.create("Logging In"));
    model.cloudShell.sendAuthCode(code);
  }

  /**
   * Bridges service callbacks to whichever activity instance is currently attached, holding the
   * result or error in its fields while none is.
   */
  private static class TheDeployment extends FunctionsDeploymentOperation {
    /** Null when no activity is present, in this case we must keep the result
     * and the error */
    FirebaseFunctionsDeployActivity activity;
    // used when activity is not present
    String result;
    Throwable error;

    public TheDeployment(String projectId, File appFolder,
          Iterable<String> include, Iterable<String> exclude) {
      super(projectId, appFolder, include, exclude);
    }

    /**
     * The UI thread re-checks activity because onDestroy may detach it between posting and
     * running; in that case the result is parked instead of analysed.
     */
    @Override public void onResult(String result) {
      if (activity == null || activity.isDestroyed()) {
        this.result = result;
      } else {
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            if (activity == null) {
              TheDeployment.this.result = result;
            } else {
              activity.analyzeResult(result);
            }
          }
        });

      }
    }

    /**
     * Unlike onResult, the error is passed on the calling thread without being posted to the UI
     * thread.
     */
    @Override public void onError(Throwable error) {
      if (activity == null || activity.isDestroyed()) {
        this.error = error;
      } else {
        activity.onError(error);
      }
    }
  }

  Pattern npmNotFoundPattern =
        Pattern.compile("npm ERR! 404  '(.+)@.*' is not in this registry");
}
