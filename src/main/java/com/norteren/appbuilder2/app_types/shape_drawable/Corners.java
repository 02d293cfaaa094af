/*
 * Holds optional corner radii for a shape drawable, one general radius and four per-corner radii,
 * all as dimension sources. populate is its only behavior: it copies each radius that is set onto
 * an XML element as an android attribute. Rectangle creates the corners element and calls populate
 * on it.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.DimensionSource;

import org.w3c.dom.Element;

@AClass(detail="")
public class Corners extends  AppObject {

    @AField(initClass = "Dimension")
    private DimensionSource radius;

    @AField(initClass = "Dimension")
    private DimensionSource bottomLeftRadius;

    @AField(initClass = "Dimension")
    private DimensionSource bottomRightRadius;

    @AField(initClass = "Dimension")
    private DimensionSource topLeftRadius;

    @AField(initClass = "Dimension")
    private DimensionSource topRightRadius;

    /**
     * Writes one attribute for each field that is not null, in field order, and leaves unset ones
     * absent. For example, with only radius and topLeftRadius set, the element gets exactly
     * android:radius and android:topLeftRadius.
     */
    public void populate(Element p)
    {
      if (radius != null) {
        p.setAttribute("android:radius", radius.getAttributeValue());
      }
      if (bottomLeftRadius != null) {
        p.setAttribute("android:bottomLeftRadius", bottomLeftRadius.getAttributeValue());
      }
      if (bottomRightRadius != null) {
        p.setAttribute("android:bottomRightRadius", bottomRightRadius.getAttributeValue());
      }
      if (topLeftRadius != null) {
        p.setAttribute("android:topLeftRadius", topLeftRadius.getAttributeValue());
      }
      if (topRightRadius != null) {
        p.setAttribute("android:topRightRadius", topRightRadius.getAttributeValue());
      }
    }
}
