/*
 * Holds a stroke's color and width, both marked required, and its optional dash gap and dash
 * width. populate writes them as android attributes on an XML element.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.DimensionSource;

import org.w3c.dom.Element;

@AClass(detail="")
public class Stroke extends AppObject {

    @AField(mustHave = true, initClass = "Color")
    private ColorAttributeSource color;

    @AField(initClass = "Dimension")
    private DimensionSource dashGap;

    @AField(initClass = "Dimension")
    private DimensionSource dashWidth;

    @AField(mustHave = true, initClass = "Dimension")
    private DimensionSource width;

    /**
     * Each field is checked for null, the required ones included, so only the values that are set
     * become attributes. A solid stroke, for example, gets just android:color and android:width.
     */
    public void populate(Element p) {
      if (color != null)
        p.setAttribute("android:color", color.getAttributeValue());
      if (dashGap != null)
        p.setAttribute("android:dashGap", dashGap.getAttributeValue());
      if (dashWidth != null)
        p.setAttribute("android:dashWidth", dashWidth.getAttributeValue());
      if (width != null)
        p.setAttribute("android:width", width.getAttributeValue());
    }

}
