/*
 * Keeps one app's EasyApp across activity recreation and does its loading and saving on a
 * background thread. loadApp builds the app and completes appLoaded. The app reports to a
 * ForwardingAppViewer, so the activity can attach or detach its viewer without a reload.
 */
package com.norteren.appbuilder2.ui.app;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.easyapp.AppViewer;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.easyapp.EasyAppSource;
import com.norteren.appbuilder2.easyapp.ForwardingAppViewer;
import com.norteren.concurrent.FutureWithCallback;

import java.io.File;
import java.util.concurrent.Executors;

public class TreeActivityModel extends ViewModel
		implements EasyAppSource {
	/**
	 * One thread shared by every model, so loads and saves run one at a time in submission order.
	 */
	public final static ListeningExecutorService execService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
	private EasyApp easyApp;
	public final FutureWithCallback<Boolean> appLoaded = new FutureWithCallback<>();
	private String appName;
	private AppInfo ai;
	private File appFolder;
	private final ForwardingAppViewer appViewer = new ForwardingAppViewer();
	
	public void loadApp(String appName) {
		this.appName = appName;
		appFolder = Apps.getAppFolder(appName);
		appLoaded.setFuture(
				execService.submit(() -> {
					try {
						// An error is logged and rethrown, so appLoaded fails instead of
						// completing with true.
						easyApp = new EasyApp(appViewer, appFolder);
					} catch (Throwable t) {
						Log.e("TreeActivityModel", "error", t);
						throw t;
					}
					return true;
				})
		);
	}
	
	public void setAppViewer(AppViewer value) {
		appViewer.setAppViewer(value);
	}

	public EasyApp getEasyApp() {
		return easyApp;
	}

	/**
	 * Needs loadApp first; the save is queued behind the load.
	 */
	public ListenableFuture<Boolean> ensureSaved() {
		return execService.submit(() -> {
			easyApp.ensureSaved();
			return true;
		});
	}
}
