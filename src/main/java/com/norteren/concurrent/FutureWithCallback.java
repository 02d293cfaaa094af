/*
 * Wraps a ListenableFuture so callbacks can be attached before or after it completes. The internal
 * callback runs on the main thread through MainThreadExecutor. It forwards the result or failure
 * to the registered callbacks, or, if none are registered, stores it. setCallback then replays the
 * stored value once and clears it. get() is a non-blocking peek at the outcome.
 */
package com.norteren.concurrent;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class FutureWithCallback<T>
{
    private ListenableFuture<T> future;
    /**
     * Being a set, adding the same callback twice registers it only once.
     */
    private Set<FutureCallback<T>> callbacks = new HashSet<>();

    private FutureCallback<T> internalCallback = new FutureCallback<T>()
    {
        @Override
        public void onSuccess(T result)
        {
            // A value is stored only when nobody is listening at delivery time.
            if (!callbacks.isEmpty())
                for (FutureCallback<T> c : callbacks)
                    c.onSuccess(result);
            else
                savedResult = result;
        }

        @Override
        public void onFailure(Throwable t)
        {
            if (!callbacks.isEmpty())
                for (FutureCallback<T> c : callbacks)
                    c.onFailure(t);
            else
                savedFailure = t;
        }
    };
    private Throwable savedFailure;
    private T savedResult;

    public void setFuture(ListenableFuture<T> future)
    {
        this.future = future;
        // A null future is stored but gets no callback, so nothing is ever delivered for it.
        if (future != null)
            Futures.addCallback(future, internalCallback,
                MainThreadExecutor.get());
    }

    public ListenableFuture<T> getFuture()
    {
        return future;
    }

    public void setFailed(Throwable t)
    {
        // Even an already-failed future reports through a main-thread post, so the failure reaches
        // callbacks asynchronously.
        future = Futures.immediateFailedFuture(t);
        Futures.addCallback(future, internalCallback, MainThreadExecutor.get());
    }

    public void setCallback(FutureCallback<T> callback)
    {
        // Passing null is how all callbacks are removed.
        if (callback == null) {
            callbacks.clear();
            return;
        }

        callbacks.add(callback);
        // A value is saved only while the set is empty, and any later add replays and drops it. So
        // this replay reaches just the callback being added, and callbacks added afterwards
        // receive nothing.
        if (savedFailure != null)
            for (FutureCallback<T> c : callbacks)
                c.onFailure(savedFailure);
        else if (savedResult != null)
            for (FutureCallback<T> c : callbacks)
                c.onSuccess(savedResult);
        savedResult = null;
        savedFailure = null;
    }

    public void removeCallback()
    {
        callbacks.clear();
    }

    public T get()
    {
        // Returns null when the future is unset, still running, failed or interrupted, so null
        // does not distinguish these cases.
        if (future != null && future.isDone()) {
            try {
                return future.get();
            } catch (ExecutionException | InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
