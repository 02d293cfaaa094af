/*
 * An image view node with an action that gives the image value at run time. New instances get
 * wrap_content width and height, an empty drawable source and fitXY scaling.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.image_view.ScaleType;
import com.norteren.appbuilder2.app_types.view.SpecialDimension;

@AClass(
        apiClass = "android.widget.ImageView",
        detail = "Displays image resources, for example Bitmap or Drawable resources."
)
public class ImageView extends View{

    @AField(group = "runtimeValue", detail = "Value of the view image evaluated at run time.", initClass = "Variable.Get")
    private Action imageValue;

    /**
     * This runs after the base initialisation, so these defaults override any that View set for
     * the same attributes. Each value is created for this node's owner.
     */
    protected void initNew() {
        super.initNew();
        setField("android:layout_height", create(SpecialDimension.class, "wrap_content", getOwner()));
        setField("android:layout_width", create(SpecialDimension.class, "wrap_content", getOwner()));
        setField("android:src", create(DrawableReference.class, "", getOwner()));
        setField("android:scaleType", create(ScaleType.class, "fitXY", getOwner()));
    }


}
