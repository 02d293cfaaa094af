/*
 * Holds optional padding for the four sides as dimension sources and writes each side that is set
 * onto an XML element as an android attribute.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.DimensionSource;

import org.w3c.dom.Element;

@AClass(detail="")
public class Padding extends AppObject {

    @AField(initClass = "Dimension")
    private DimensionSource bottom;

    @AField(initClass = "Dimension")
    private DimensionSource left;

    @AField(initClass = "Dimension")
    private DimensionSource right;

    @AField(initClass = "Dimension")
    private DimensionSource top;

    /**
     * The attribute names are the bare side names, such as android:bottom rather than
     * android:paddingBottom. A null side is omitted, so a padding with no sides set produces an
     * element with no attributes.
     */
    public void populate(Element p) {
      if (bottom != null)
        p.setAttribute("android:bottom", bottom.getAttributeValue());
      if (left != null)
        p.setAttribute("android:left", left.getAttributeValue());
      if (right != null)
        p.setAttribute("android:right", right.getAttributeValue());
      if (top != null)
        p.setAttribute("android:top", top.getAttributeValue());
    }
}
