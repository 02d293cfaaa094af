/*
 * Model node for the Material TabLayout. It emits the fully qualified tag and adds a gravity
 * default to the element. By default it wraps its height but not its width.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(
        apiClass = "com.google.android.material.tabs.TabLayout",
        detail = "Provides a horizontal layout to display tabs."
)
public class TabLayout extends HorizontalScrollView {

    @Override
    protected String getTagName() {
        return "com.google.android.material.tabs.TabLayout";
    }

    /**
     * Super runs first so that attributes populated from the model are already on the element. A
     * "top" gravity is written only when no layout_gravity came from them.
     */
    @Override
    protected void postPopulateAttributes(Element elm, Element parent, BuildContext ctx) {
        super.postPopulateAttributes(elm, parent, ctx);
        // set default gravity if not specified
        if (!elm.hasAttribute("android:layout_gravity")) {
            elm.setAttribute("android:layout_gravity", "top");
        }
    }

    @Override
    public boolean isDefaultLayoutHeightWrap() {
        return true;
    }

    /**
     * Returns false, unlike TextView, so a tab strip is not width-wrapped by default.
     */
    @Override
    public boolean isDefaultLayoutWidthWrap() {
        return false;
    }

}
