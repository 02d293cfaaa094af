/*
 * Keeps a single application Context in a static field; getAppContext returns null until
 * setAppContext has run.
 */
package com.norteren.fireman;

import android.content.Context;

/**
 * The application context the Firebase management classes use. setAppContext runs at start-up.
 */
public class Fireman {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
