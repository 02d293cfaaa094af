/*
 * Relays run paths to lifecycle-aware observers through one static LiveData. postValue may be
 * called from any thread, and observers receive only the latest path.
 */
package com.norteren.appbuilder2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class RunEventDelivery {

    private static final MutableLiveData<String> runLive = new MutableLiveData<>();

    public static void observeRun(LifecycleOwner owner, Observer<String> observer) {
        runLive.observe(owner, observer);
    }

    public static void newRun(String path) {
        runLive.postValue(path);
    }
}
