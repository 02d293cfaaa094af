/*
 * Shares a single LiveData slot through which a Result (an op, target id and payload) is handed to
 * CommonNode observers.
 */
package com.norteren.appbuilder2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.norteren.appbuilder2.app_types.CommonNode;

// holds a delivered result; observers are notified on the UI thread
public class Deliveries {

    public static class Result {
        public String op;
        public String targetId;
        public Object data;
    }

    private static final MutableLiveData<Result> resultHolder=new MutableLiveData<Result>();

    public static void observeResult(LifecycleOwner source, CommonNode observer)  {
        // LiveData gives a new observer the current value right away, so the slot is cleared first
        // to keep an old result from reaching it. setValue must run on the main thread.
        resultHolder.setValue(null);
        resultHolder.observe(source, observer);
    }

    public static void deliverResult(Result directive) {
        // postValue may be called from any thread. If several posts happen before dispatch, only
        // the last one is delivered.
        resultHolder.postValue(directive);
    }

    public static void clearResult() {
        resultHolder.setValue(null);
    }

    public static void removeObserver(CommonNode observer) {
        resultHolder.removeObserver(observer);
    }
}
