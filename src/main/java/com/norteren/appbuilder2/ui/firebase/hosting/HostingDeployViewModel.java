/*
 * Holds the deploy screen's project id, location and app folder across configuration changes, and
 * fetches the deployment helper's status in the background. The helper URL is built from the
 * project id, so setInfo must run before getHelperStatus. The helper's status text is parsed from
 * JSON into a HelperStatus and delivered through the helperStatus future.
 */
package com.norteren.appbuilder2.ui.firebase.hosting;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.Gson;
import com.norteren.appbuilder2.firebase.DeploymentHelper;
import com.norteren.appbuilder2.firebase.HelperFunctionDeployer;
import com.norteren.appbuilder2.firebase.HelperStatus;
import com.norteren.concurrent.FutureWithCallback;

import java.io.File;
import java.util.concurrent.Executors;

public class HostingDeployViewModel extends ViewModel {

  /**
   * The executor is static and single-threaded, so status requests from all instances run one at a
   * time in the order they were submitted.
   */
  public static final ListeningExecutorService execService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
  private String projectId;
  private String location;
  private File appFolder;
  
  public final FutureWithCallback<HelperStatus> helperStatus = new FutureWithCallback<HelperStatus>();

  public void setInfo(String theProjectId, String theLocation, File theAppFolder) {
    projectId = theProjectId;
    location = theLocation;
    appFolder = theAppFolder;
  }
  
  public void getHelperStatus() {
    helperStatus.setFuture(execService.submit(() -> {
      Log.i("FunctionsDeployViewModel", "getHelperStatus started");
      String helperUrl = HelperFunctionDeployer.getHelperUrl(projectId);
      DeploymentHelper helper = new DeploymentHelper(helperUrl);
      String status = helper.getStatus();
      Gson gson = new Gson();
      return gson.fromJson(status, HelperStatus.class);
    }));
  }
}
