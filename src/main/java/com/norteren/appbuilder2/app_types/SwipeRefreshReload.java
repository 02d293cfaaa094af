/*
 * Variant of SwipeRefreshLayout that emits a different element tag. All other build behavior is
 * inherited unchanged.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.Buildable;

@AClass(
        detail = "A SwipeRefreshLayout that reloads any child WebView on the refresh gesture."
)
public class SwipeRefreshReload extends SwipeRefreshLayout implements Buildable {

    /**
     * This replaces the AndroidX tag returned by the parent class, so the layout element names
     * this class instead.
     */
    @Override
    protected String getTagName() {
        return "com.norteren.support4.SwipeRefreshReload";
    }
}
