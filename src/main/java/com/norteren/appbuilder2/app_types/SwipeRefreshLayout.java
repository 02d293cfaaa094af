/*
 * Model node for the AndroidX SwipeRefreshLayout container. It supplies the fully qualified
 * element tag and otherwise builds exactly as ViewGroup does.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

@AClass(
        apiClass = "androidx.swiperefreshlayout.widget.SwipeRefreshLayout",
        detail = "The SwipeRefreshLayout should be used whenever the user can refresh the contents of a view via a vertical swipe gesture."
)
public class SwipeRefreshLayout extends ViewGroup {

    /**
     * A fully qualified tag is needed because View's default tag is only the simple class name,
     * which would not resolve to an AndroidX class.
     */
    @Override
    protected String getTagName() {
        return "androidx.swiperefreshlayout.widget.SwipeRefreshLayout";
    }

    @Override
    public void build(BuildContext ctx) {
        super.build(ctx);
    }
}
