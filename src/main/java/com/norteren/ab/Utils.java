/*
 * One static helper that walks a context's base-context chain to find its activity.
 */
package com.norteren.ab;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Small helpers shared by the runtime views.
 */
public class Utils {
    /**
     * Unwraps context wrappers (such as themed contexts of inflated views) down to the activity,
     * or returns null when the context does not belong to one.
     */
    public static Activity toActivity(Context context) {
        // A context that is not a wrapper, or null, ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
