/*
 * onCreate makes the activity's JSActivity and applies its params, which must happen before any
 * back press; back presses go to the shown web views first, and the system default runs only when
 * none of them handles the press.
 */
package com.norteren.ab;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity made only of its "params" layout, such as a website wrapper's web view.
 */
public class SimpleActivity extends Activity {
    private JSActivity jsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsActivity = new JSActivity(this);
        jsActivity.initActivity();
    }

    @Override
    public void onBackPressed() {
        if (!jsActivity.onBackPressed()) super.onBackPressed();
    }
}
