/*
 * Keeps the shell and login state for the deploy screen across configuration changes. setInfo
 * starts the CloudShellListener and completes shellReady with true when the shell signals it is
 * ready, or with false if no signal has arrived within three seconds. The cloud shell is destroyed
 * when the ViewModel is cleared.
 */
package com.norteren.appbuilder2.ui.firebase.functions;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.appbuilder2.ui.firebase.CloudShellListener;
import com.norteren.concurrent.FutureWithCallback;
import com.norteren.concurrent.MainThreadExecutor;

import java.io.File;
import java.util.concurrent.Executors;

public class FunctionsDeployViewModel extends ViewModel {

  public final CloudShellListener cloudShell = new CloudShellListener();
  public final FutureWithCallback<Boolean> shellReady =
        new FutureWithCallback<>();

  private String projectId;

  private File appFolder;

  public void setInfo(String projectId, File appFolder) {
    this.projectId = projectId;
    this.appFolder = appFolder;
    cloudShell.setListener(new CloudShellListener.Listener() {
      @Override public void onShellReady() {
        shellReady.setFuture(Futures.immediateFuture(true));
      }
    });
    cloudShell.run();
    // shell will signal if it is ready, but that may
    // take a few seconds. If we don't get a signal,
    // then the shell is likely not running.
    MainThreadExecutor.getMainHandler().postDelayed(new Runnable() {
      @Override public void run() {
        // A null value means the future is still unset, so the timeout only supplies false when no
        // readiness signal came first.
        if (shellReady.get() == null) {
          shellReady.setFuture(Futures.immediateFuture(false));
        }
      }
    }, 3000);
  }

  @Override protected void onCleared() {
    super.onCleared();
    cloudShell.destroy();
  }

  /**
   * Backed by a single worker thread, so tasks submitted here run one at a time in submission
   * order.
   */
  public static final ListeningExecutorService execService =
        MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
}
