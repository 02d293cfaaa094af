/*
 * A ring shape drawable whose radius and thickness settings go on the root element, not on a
 * child. The absolute inner radius and thickness are required dimensions. The two ratios are
 * optional numbers, bounded below by 0, that start at 1.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.DimensionSource;
import com.norteren.appbuilder2.app_types.DoubleValue;
import com.norteren.appbuilder2.app_types.ShapeDrawable;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="")
public class Ring extends ShapeDrawable {

    @AField(init = "1", types = "number", min = "0")
    private DoubleValue innerRadiusRatio;

    @AField(init = "1", min = "0")
    private DoubleValue thicknessRatio;

    @AField(mustHave = true, initClass = "Dimension")
    private DimensionSource innerRadius;

    @AField(mustHave = true, initClass = "Dimension")
    private DimensionSource thickness;

    @Override
    protected String getShape() {
        return "ring";
    }

    /**
     * Writes the four ring attributes, each only when its field is not null. It does not call the
     * inherited populateRoot.
     */
    @Override
    protected void populateRoot(Element p, BuildContext buildContext) {
      if (innerRadius != null)
        p.setAttribute("android:innerRadius", innerRadius.getAttributeValue());
      if (innerRadiusRatio != null)
        p.setAttribute("android:innerRadiusRatio", innerRadiusRatio.getAttributeValue());
      if (thickness != null)
        p.setAttribute("android:thickness", thickness.getAttributeValue());
      if (thicknessRatio != null)
        p.setAttribute("android:thicknessRatio", thicknessRatio.getAttributeValue());
    }

}
