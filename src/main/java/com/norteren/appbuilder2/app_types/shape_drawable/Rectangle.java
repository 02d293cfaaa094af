/*
 * A rectangle shape drawable that may carry corners. When corners are set, addExtraChildren adds a
 * corners child element to the drawable's root and fills it from the Corners object.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.ShapeDrawable;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="")
public class Rectangle extends ShapeDrawable {
  @AField
  private Corners corners;

  @Override
  protected String getShape() {
    return "rectangle";
  }

  @Override
  protected void addExtraChildren(Element p, BuildContext context) {
    if (corners != null) {
      // The element is created only when corners exist, so a rectangle without them gets no empty
      // corners element. It is appended and then filled with attributes.
      Element child = p.getOwnerDocument().createElement("corners");
      p.appendChild(child);
      corners.populate(child);
    }
  }
}
