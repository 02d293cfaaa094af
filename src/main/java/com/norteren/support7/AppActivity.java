/*
 * Creates a JSAppActivity helper after the base onCreate and lets it handle the back key first.
 * The default back behaviour runs only when the helper returns false.
 */
package com.norteren.support7;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An AppCompat activity of a generated app whose toolbar, drawer and navigation view are wired
 * to JavaScript through JSAppActivity.
 */
public class AppActivity extends AppCompatActivity {
    private JSAppActivity jsActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsActivity = new JSAppActivity(this);
        jsActivity.initActivity();
    }

    @Override
    public void onBackPressed() {
        if (!jsActivity.onBackPressed()) super.onBackPressed();
    }
}
