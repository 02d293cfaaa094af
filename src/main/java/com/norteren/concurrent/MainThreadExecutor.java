/*
 * A singleton Executor that posts each Runnable to a Handler on the main looper, so Futures
 * callbacks run on the UI thread. The same Handler is exposed for direct posting.
 */
package com.norteren.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor for Main thread, to be used for Futures with UI callbacks
 */
public class MainThreadExecutor implements Executor
{
    private static final Handler handler = new Handler(
        Looper.getMainLooper());
    private static MainThreadExecutor theInstance = new MainThreadExecutor();

    @Override
    public void execute(Runnable r)
    {
        // Posting queues the task, so it runs later even when called from the main thread.
        handler.post(r);
    }

    private MainThreadExecutor()
    {
    }

    public static MainThreadExecutor get()
    {
        return theInstance;
    }

    public static Handler getMainHandler()
    {
        return handler;
    }
}
