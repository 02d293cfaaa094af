/*
 * onCreate reads the application meta-data once. In debug mode it starts ConsoleTask before the
 * asset warm-up, so anything logged from then on is recorded.
 */
package com.norteren.ab;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The Application of generated apps. In a debug build (application meta-data debugMode=yes) it
 * starts the debug console and fetches the asset list from App Builder early.
 */
public class TheApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (isDebugMode()) {
            ConsoleTask.start(this);
            new Assets().warmUp(this);
        }
    }

    private boolean isDebugMode() {
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Only the exact string "yes" turns debug mode on; missing meta-data, any other value
            // or a failed lookup all mean off.
            return info.metaData != null && "yes".equals(info.metaData.getString("debugMode"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TheApplication", "error", e);
            return false;
        }
    }
}
