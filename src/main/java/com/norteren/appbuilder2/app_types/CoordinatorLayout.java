/*
 * Represents a CoordinatorLayout view group in the app model. It supplies the XML tag name, and
 * when built it adds the coordinatorlayout library dependency once the view group's own build has
 * run.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(apiClass = "androidx.coordinatorlayout.widget.CoordinatorLayout", detail = "CoordinatorLayout is a super-powered FrameLayout. By specifying Behaviors for child views of a CoordinatorLayout you can provide many different interactions within a single parent and those views can also interact with one another.")
public class CoordinatorLayout extends ViewGroup implements Buildable {
    @Override
    protected String getTagName() {
        return "androidx.coordinatorlayout.widget.CoordinatorLayout";
    }

    @Override
    public void build(BuildContext context) {
        super.build(context);
        // The dependency is declared on every build, with the artifact version fixed in the
        // string.
        context.addDependency("androidx.coordinatorlayout:coordinatorlayout:1.2.0");
    }
}
