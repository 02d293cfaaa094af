/*
 * Frame-layout node written out under the tag com.norteren.ab.ClipToOutline. A new instance starts
 * 100dp by 100dp with an Oval node as its background.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.shape_drawable.Oval;

@AClass(detail = "A view that clips its content to the outline. By default, the outline is computed from the background.")
public class ClipToOutline extends FrameLayout {
    @Override
    protected void initNew() {
        super.initNew();
        // Each default is a CommonNode created with this node's owner.
        setField("android:layout_height",
                CommonNode.create(Dimension.class, "100dp", getOwner()));
        setField("android:layout_width",
                CommonNode.create(Dimension.class, "100dp", getOwner()));
        setField("android:background",
                CommonNode.create(Oval.class, null, getOwner()));
    }

    @Override
    protected String getTagName() {
        return "com.norteren.ab.ClipToOutline";
    }
}
