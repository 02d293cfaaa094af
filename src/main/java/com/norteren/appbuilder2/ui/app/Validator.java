/*
 * Runs node validation of the app tree on a low-priority background thread that has a Rhino
 * Context entered for its whole run. In watch mode (start, then update), the thread waits on
 * syncObj; each update wakes it after 100 ms, and the thread then revalidates every CommonNode. If
 * any node's invalid or invalid-child flag changed, a viewer redraw is posted to the main thread.
 * In check mode (checkApp), the thread validates once, reports to a CheckResultReceiver and exits.
 * finish sets a flag under the same lock and wakes the loop so it ends.
 */
package com.norteren.appbuilder2.ui.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.easyapp.AppViewer;

import java.util.ArrayList;

import org.mozilla.javascript.Context;

public class Validator implements Runnable {

    private final AppBase app;
    /**
     * Lock and wait/notify monitor shared by the watch loop, update and finish; finish is only
     * written and read while holding it.
     */
    private final Object syncObj = new Object();

    public Validator(AppBase app) {
        this.app = app;
    }

    /**
     * Each call spawns a separate thread that executes run(), so the mode must be chosen before
     * calling.
     */
    public void start() {
        Thread t = new Thread(this);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public void update() {
        // The notify is delayed 100 ms and runs on the main thread through handler. notifyAll
        // wakes only a thread that is already waiting, so an update that lands while runValidation
        // is still running does not cause another pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (syncObj) {
                    syncObj.notifyAll();
                }
            }
        }, 100);
    }

    private boolean justChecking;
    private CheckResultReceiver resultReceiver;

    /**
     * justChecking is set before start, so the new thread takes the single-check branch. The
     * receiver is called from that background thread, not from the main thread.
     */
    public void checkApp(CheckResultReceiver resultReceiver) {
        justChecking = true;
        this.resultReceiver = resultReceiver;
        start();
    }

    private boolean finish;

    /**
     * Because the flag is set and the notify sent under syncObj, the loop sees finish either in
     * the check before wait or in the one right after waking, and never waits past it.
     */
    public void finish() {
        synchronized (syncObj) {
            finish = true;
            syncObj.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            // Gives code run by validate on this thread a Rhino context; the finally block exits
            // it however run ends, ignoring errors from exit.
            Context.enter();
            if (justChecking) {
                runCheck();
            } else {
                while (true) {
                    // The lock is held only around wait, so runValidation runs outside it and
                    // update and finish never block on a validation pass.
                    synchronized (syncObj) {
                        if (finish) break;
                        try {
                            // A spurious wake-up or an interrupt (logged here) falls through to
                            // one extra validation pass rather than ending the loop.
                            syncObj.wait();
                        } catch (Throwable e) {
                            Log.e("Validator", "error 1", e);
                        }
                        if (finish) break;
                    }
                    try {
                        runValidation();
                    } catch (Throwable e) {
                        Log.e("Validator", "error 2", e);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e("Validator", "error", e);
        } finally {
            try {
                Context.exit();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Clears all flags, then validates nodes from last to first in collection order. It stops with
     * onAppIsInvalid at the first node left invalid by its own validate. The second pass re-reads
     * every flag after all validations, which catches a node marked invalid after its own turn.
     * Only when none is invalid is onAppIsValid called, so an app with no nodes is reported valid.
     */
    private void runCheck() {
        ArrayList<CommonNode> nodes = new ArrayList<>();
        app.collectNodesOfType(CommonNode.class, nodes);
        int n = nodes.size();
        for (int i = 0; i < n; i++) {
            CommonNode node = nodes.get(i);
            node.clearInvalid();
        }
        for (int i = n - 1; i >= 0; i--) {
            CommonNode node = nodes.get(i);
            try {
                node.validate();
            } catch (Throwable e) {
                // A throwing validate is reported, and the node is judged by whatever flag it has
                // afterwards.
                Stats.reportError(e);
            }
            if (node.isInvalid()) {
                resultReceiver.onAppIsInvalid();
                return;
            }
        }
        for (int i = 0; i < n; i++) {
            CommonNode node = nodes.get(i);
            if (node.isInvalid()) {
                resultReceiver.onAppIsInvalid();
                return;
            }
        }
        resultReceiver.onAppIsValid();
    }

    /**
     * Validates every node in reverse collection order, recording each node's flags just before
     * its validate. It then rebuilds the invalid-child marks from scratch and compares. A single
     * redraw is requested when at least one node's invalid or invalid-child flag differs from what
     * was recorded; otherwise the UI is left alone.
     */
    private void runValidation() {
        ArrayList<CommonNode> nodes = new ArrayList<>();
        app.collectNodesOfType(CommonNode.class, nodes);
        int n = nodes.size();
        for (int i = 0; i < n; i++) {
            CommonNode node = nodes.get(i);
            node.clearInvalid();
        }
        boolean[] oldInvalid = new boolean[n], oldHasInvalidChild = new boolean[n];
        for (int i = n - 1; i >= 0; i--) {
            CommonNode node = nodes.get(i);
            oldInvalid[i] = node.isInvalid();
            oldHasInvalidChild[i] = node.hasInvalidChild();
            try {
                node.validate();
            } catch (Throwable e) {
                Stats.reportError(e);
            }
        }
        propagateInvalidChildren(nodes);
        boolean anyUpdate = false;
        for (int i = 0; i < n; i++) {
            CommonNode node = nodes.get(i);
            if (oldInvalid[i] != node.isInvalid() ||
                    oldHasInvalidChild[i] != node.hasInvalidChild()) {
                anyUpdate = true;
                break;
            }
        }
        if (anyUpdate) applyUpdates();
    }

    /**
     * All marks are reset first, so a parent whose only invalid descendants became valid loses its
     * mark. Then each invalid node marks every ancestor up to the root. Example: invalid leaf C
     * under B under A sets B and A.
     */
    private void propagateInvalidChildren(ArrayList<CommonNode> nodes) {
        for (CommonNode node : nodes) node.setHasInvalidChild(false);
        for (CommonNode node : nodes) propagate(node);
    }

    private void propagate(CommonNode node) {
        if (node.isInvalid()) {
            CommonNode parent = node.getParentObject();
            while (parent != null) {
                parent.setHasInvalidChild(true);
                parent = parent.getParentObject();
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed notify from update and the viewer invalidate in
     * applyUpdates both run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void applyUpdates() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppViewer viewer;
                try {
                    viewer = app.getAppViewer();
                } catch (Throwable e) {
                    // No viewer can be obtained, so this redraw is skipped.
                    return;
                }
                viewer.invalidate();
            }
        });
    }

    /**
     * Callbacks for checkApp; exactly one of them is called per check.
     */
    public interface CheckResultReceiver {
        void onAppIsValid();
        void onAppIsInvalid();
    }
}
