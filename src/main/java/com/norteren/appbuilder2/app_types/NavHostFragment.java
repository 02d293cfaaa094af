/*
 * A layout fragment emitted with the AndroidX NavHostFragment class name. Building runs the normal
 * fragment build and then adds the navigation-fragment library dependency.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

@AClass(apiClass="androidx.navigation.fragment.NavHostFragment", detail="NavHostFragment provides an area within your layout for self-contained navigation to occur.")
public class NavHostFragment extends LayoutFragment {
    
    @Override
    protected String getClassName() {
        return "androidx.navigation.fragment.NavHostFragment";
    }
    
    public void build(BuildContext ctx) {
        super.build(ctx);
        ctx.addDependency("androidx.navigation:navigation-fragment");
    }
}
