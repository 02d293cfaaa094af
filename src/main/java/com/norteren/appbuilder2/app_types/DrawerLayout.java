/*
 * Represents a DrawerLayout view group in the app model. It supplies the XML tag name, and when
 * built it adds the drawerlayout library dependency once the view group's own build has run.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(apiClass = "androidx.drawerlayout.widget.DrawerLayout", detail = "DrawerLayout acts as a top-level container for window content that allows for interactive drawer views to be pulled out from one or both vertical edges of the window.")
public class DrawerLayout extends ViewGroup implements Buildable {
    @Override
    protected String getTagName() {
        return "androidx.drawerlayout.widget.DrawerLayout";
    }

    @Override
    public void build(BuildContext context) {
        super.build(context);
        context.addDependency("androidx.drawerlayout:drawerlayout:1.1.1");
    }
}
