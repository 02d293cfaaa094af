/*
 * Declares the callbacks a build uses to report status, percent done, errors and its end.
 */
package com.norteren.apk.app;

/**
 * Told how a build goes on.
 */
public interface BuildProgressListener {
    void onBuildFinished();

    void updateStatus(int subWeight, String msg);

    void error(Throwable th);

    void updatePercentCompleted(int percent);
}
