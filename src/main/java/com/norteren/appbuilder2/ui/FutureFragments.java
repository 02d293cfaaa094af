package com.norteren.appbuilder2.ui;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.concurrent.FutureWithCallback;
import com.norteren.fragments.ErrorFragment;

public class FutureFragments  {

    public FutureFragments(CommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Any failure of the future replaces the activity's content with an error fragment. On
     * success the given continuation is run.
     */
    public void add(FutureWithCallback future, Runnable cont) {
        future.setCallback (new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (cont != null) {
                    cont.run();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                activity.setFragment(ErrorFragment.create(t));
            }
        });
    }

    private CommonActivity activity;
}
