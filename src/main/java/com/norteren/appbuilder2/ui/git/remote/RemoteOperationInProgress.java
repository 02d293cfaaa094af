/*
 * Holds at most one remote git operation at a time in a static slot: startOperation fills it or
 * returns null when it is taken, and clear empties it. The instance is given to AppGit as the JGit
 * ProgressMonitor, where only cancellation is acted on, and is registered as the future's callback
 * through setFuture. On completion it first clears the slot, then appends an entry to the app's
 * RemoteOperationLog. Last, it forwards the result to whichever UI callback setCallback has
 * attached at that moment.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.Stats;
import com.norteren.concurrent.MainThreadExecutor;

import java.util.Iterator;

import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.lib.ProgressMonitor;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteRefUpdate;

public class RemoteOperationInProgress<T> implements ProgressMonitor, FutureCallback<T> {

    /**
     * Null means idle; every UI check of whether an operation runs goes through isInProgress on
     * this field.
     */
    private static RemoteOperationInProgress theInstance = null;
    /**
     * Optional UI listener, swapped or set to null as screens are created and destroyed, so it may
     * be null when the operation ends.
     */
    private FutureCallback<T> callback;
    private String appName;
    private String opName;
    private ListenableFuture<T> future;
    /**
     * JGit reads this through isCancelled; cancel sets it and nothing resets it.
     */
    boolean canceled;

    private RemoteOperationInProgress(String appName, String opName) {
        this.appName = appName;
        this.opName = opName;
        // Each attempt is counted as soon as the slot is taken, before any git work starts.
        Stats.logEvent("gitRemoteOperation",
                "op", opName,
                "app", Stats.limit(appName)
        );
    }

    public void setFuture(ListenableFuture<T> future) {
        this.future = future;
        // Completion callbacks are run through the executor from MainThreadExecutor.get().
        Futures.addCallback(future, this, MainThreadExecutor.get());
    }

    public void setCallback(FutureCallback<T> callback) {
        this.callback = callback;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void onSuccess(@Nullable T result) {
        // Cleared before the log and the callback, so listeners checking isInProgress already see
        // the slot free.
        clear();

        RemoteOperationLog.Entry entry = new RemoteOperationLog.Entry();
        entry.time = System.currentTimeMillis();
        entry.op = opName;
        // Defaults to failure, so a push result with no ref updates stays not-ok with no message.
        entry.ok = false;
        if (result instanceof PushResult) {
            // only the first remote update is reported
            Iterator<RemoteRefUpdate> updates = ((PushResult) result).getRemoteUpdates().iterator();
            if (updates.hasNext()) {
                RemoteRefUpdate.Status status = updates.next().getStatus();
                if (status.equals(RemoteRefUpdate.Status.OK)) {
                    entry.ok = true;
                    entry.message = "DONE";
                } else if (status.equals(RemoteRefUpdate.Status.UP_TO_DATE)) {
                    entry.ok = true;
                    entry.message = "UP TO DATE";
                } else {
                    entry.ok = false;
                    // Other statuses are logged by name with underscores as spaces, e.g.
                    // REJECTED_NONFASTFORWARD becomes "REJECTED NONFASTFORWARD".
                    entry.message = status.toString().replace('_', ' ');
                }
            }
        } else if (result instanceof PullResult) {
            PullResult pullResult = (PullResult) result;
            entry.ok = pullResult.isSuccessful();
            // ok comes from isSuccessful, while the message is the merge status name, e.g.
            // FAST_FORWARD becomes "FAST FORWARD".
            entry.message = pullResult.getMergeResult().getMergeStatus().name().replace('_', ' ');
        }

        RemoteOperationLog log = new RemoteOperationLog(appName);
        log.addEntry(entry);

        if (callback != null) callback.onSuccess(result);
    }

    @Override
    public void onFailure(Throwable t) {
        clear();
        Log.e(getClass().getSimpleName(), "onFailure", t);

        RemoteOperationLog.Entry entry = new RemoteOperationLog.Entry();
        entry.time = System.currentTimeMillis();
        entry.op = opName;
        entry.ok = false;
        // May be null; RemoteOperationLog then reads the entry back with "no message".
        entry.message = t.getMessage();

        RemoteOperationLog log = new RemoteOperationLog(appName);
        log.addEntry(entry);

        if (callback != null) callback.onFailure(t);
    }

    @Override
    public void beginTask(String s, int i) {}

    @Override
    public void endTask() {}

    @Override
    public boolean isCancelled() {
        return canceled;
    }

    @Override
    public void showDuration(boolean b) {}

    @Override
    public void start(int i) {}

    @Override
    public void update(int i) {}

    public static boolean isInProgress() {
        return theInstance != null;
    }

    /**
     * The first caller wins and later callers get null until clear runs; T only types the new
     * instance, and the return is raw.
     */
    public static <T> RemoteOperationInProgress startOperation(String appName, String opName) {
        if (theInstance != null)  {
            return null;
        }
        theInstance = new RemoteOperationInProgress<T>(appName, opName);
        return theInstance;
    }

    public static RemoteOperationInProgress get() {
        return theInstance;
    }

    public static void clear() {
        theInstance = null;
    }
}
