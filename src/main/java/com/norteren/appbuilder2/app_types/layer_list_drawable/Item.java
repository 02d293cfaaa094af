/*
 * Fills in the attributes of one layer in a layer-list drawable. The drawable is required and
 * always written, and the id and the four inset dimensions are written only when they are set.
 */
package com.norteren.appbuilder2.app_types.layer_list_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.DimensionSource;
import com.norteren.appbuilder2.app_types.DrawableOrColorAttributeSource;
import com.norteren.appbuilder2.app_types.IdReference;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail = "")
public class Item extends AppObject {

    /**
     * Required, so populateElement reads it without a null check.
     */
    @AField(mustHave = true, initClass = "DrawableReference")
    private DrawableOrColorAttributeSource drawable;
    @AField
    private IdReference id;
    @AField(initClass = "Dimension")
    private DimensionSource top;
    @AField(initClass = "Dimension")
    private DimensionSource left;
    @AField(initClass = "Dimension")
    private DimensionSource bottom;
    @AField(initClass = "Dimension")
    private DimensionSource right;

    /**
     * The caller supplies the element; this method only adds attributes to it. Only the drawable
     * attribute is always set, so an item with nothing else set yields just android:drawable.
     */
    public void populateElement(Element element, BuildContext context) {
        element.setAttribute("android:drawable", drawable.getAttributeValue());
        if (id != null) {
            element.setAttribute("android:id", id.getAttributeValue());
        }
        if (top != null) {
            element.setAttribute("android:top", top.getAttributeValue());
        }
        if (left != null) {
            element.setAttribute("android:left", left.getAttributeValue());
        }
        if (bottom != null) {
            element.setAttribute("android:bottom", bottom.getAttributeValue());
        }
        if (right != null) {
            element.setAttribute("android:right", right.getAttributeValue());
        }
    }
}
