/*
 * Runs one build on its own thread. start wraps this runnable in a new Thread, and run creates a
 * Builder from the stored options and the current subscription state, then calls build between two
 * log lines. Any throwable is unwrapped and written into the shared "build" BuildStatus, unless an
 * error is already recorded there. In every case the finally block reports the app folder's name
 * to BuildService.buildHasFinished.
 */
package com.norteren.appbuilder2.build;

import android.content.Context;
import android.util.Log;

import com.google.firebase.functions.FirebaseFunctionsException;
import com.norteren.apk.app.BuildException;
import com.norteren.appbuilder2.Subs;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class BuildTask implements Runnable {
    private final BuildService service;
    private final Context appContext;
    private final File appFolder;
    private final boolean release;
    private final boolean bundle;
    private final boolean clean;
    private final boolean clearCache;
    private final boolean includeAssets;
    private final File logFile;
    private Thread theThread;
    private final String pass;
    /**
     * Assigned only inside run, so it is null until the thread has reached that point. getApkFile
     * depends on it.
     */
    private Builder builder;

    public BuildTask(BuildService service, File appFolder, boolean release, boolean bundle,
                     boolean clean, boolean clearCache, boolean includeAssets, File logFile,
                     String pass) {

        this.service = service;
        this.appContext = service.getApplicationContext();
        this.appFolder = appFolder;
        this.logFile = logFile;
        this.release = release;
        this.bundle = bundle;
        this.clean = clean;
        this.clearCache = clearCache;
        this.includeAssets = includeAssets;
        this.pass = pass;
    }

    public void start() {
        // Each call creates and starts a new thread over this same runnable.
        theThread=new Thread(this);
        theThread.start();

    }

    @Override
    public void run() {
        Log.i(getClass().getSimpleName(), "run started");

        try {
            builder=new Builder(appFolder, release, bundle, clean, clearCache, includeAssets, appContext,
                    logFile, Subs.haveSubscription(), pass);

            builder.log("Build started");
            builder.build();
            builder.log("Build ended");

        }
        catch (Throwable t) {
            // Errors that wrap a cause are unwrapped. For example, an Error wrapping an
            // IOException is reported as the IOException.
            while (t instanceof Error && t.getCause()!=null)
                t=t.getCause();

            // A failed call to the Firebase functions service is replaced by a message telling the
            // user to check the connection.
            if (t instanceof FirebaseFunctionsException)
                t = new BuildException("Cannot communicate with the server. Check the internet connection.");
            else if (t instanceof ExecutionException && t.getCause()!=null)
                t = t.getCause();

            BuildStatus status = new BuildStatus(appContext, "build");
            // An error already stored by an earlier step is kept rather than overwritten.
            if (status.getStatus()!=BuildStatus.STATUS_ERROR) {
                String message = t.getMessage();
                // A TimeoutException is reported as "Timeout", whatever its own message says.
                status.setMessage(t instanceof TimeoutException ? "Timeout" : message);
                status.setStatus(BuildStatus.STATUS_ERROR);
                // builder is null if the Builder constructor threw, and in that case only the
                // status is written.
                if (builder!=null)
                    if (t instanceof Builder.Cancel)
                        builder.log("Build canceled");
                    else {
                        Log.e(getClass().getSimpleName(), "error", t);
                        builder.log(t.getMessage());
                    }
            }
        }
        finally {
            // This runs after success, failure or cancellation, so the service always removes its
            // record of the build.
            service.buildHasFinished(appFolder.getName());
        }

        Log.i(getClass().getSimpleName(), "run ended");
    }

    /**
     * This is meant to be called only after run has created the builder.
     */
    public File getApkFile() {
        return builder.getApkFile();
    }

    public interface BuildTaskListener {
        void buildMessage(String message);
        void buildProgress(int progress);
        void buildFinished(Throwable throwable);
    }
}
