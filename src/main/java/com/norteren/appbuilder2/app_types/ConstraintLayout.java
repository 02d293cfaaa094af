/*
 * Editor node for a ConstraintLayout view group, which writes its full class name as the tag name
 * and adds the library to the build.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(apiClass = "androidx.constraintlayout.widget.ConstraintLayout",
        detail = "A ConstraintLayout is a ViewGroup which allows you to position and size widgets in a flexible way."
)
public class ConstraintLayout extends ViewGroup implements Buildable {

    @Override
    protected String getTagName() {
        return "androidx.constraintlayout.widget.ConstraintLayout";
    }


    @Override
    public void build(BuildContext context) {
        // Runs the base view-group build first, then declares the ConstraintLayout library the
        // project needs so that the tag from getTagName resolves.
        super.build(context);
        context.addDependency("androidx.constraintlayout:constraintlayout:2.2.0-alpha07");
    }

}
