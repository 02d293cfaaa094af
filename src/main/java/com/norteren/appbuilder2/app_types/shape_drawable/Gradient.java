/*
 * Holds a shape drawable's gradient settings and writes them as android attributes on an XML
 * element. Values come in through initField, where angle alone is converted specially, and go out
 * through populate. The center coordinates are bounded to 0 to 1 and start at 0.5. The radius is
 * bounded below by 0 and starts at 100. Type starts as linear and angle starts at 0.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DoubleValue;
import com.norteren.appbuilder2.app_types.StringValue;

import org.w3c.dom.Element;

@AClass(detail="")
public class Gradient extends AppObject {
    @AField(init = "0")
    private GradientAngle angle;

    @AField(min = "0", max = "1", init = "0.5")
    private DoubleValue centerX;

    @AField(min = "0", max = "1", init = "0.5")
    private DoubleValue centerY;

    @AField(initClass = "Color")
    private ColorAttributeSource centerColor;

    @AField(initClass = "Color")
    private ColorAttributeSource endColor;

    @AField(initClass = "Color")
    private ColorAttributeSource startColor;

    @AField(min = "0", init = "100")
    private DoubleValue gradientRadius;

    @AField(init = "linear")
    private GradientType type;

    /**
     * Only angle is intercepted; every other field goes straight to the inherited initializer,
     * whose boolean result is returned unchanged.
     */
    @Override
    protected boolean initField(String fieldName, Object value) {
        if (fieldName.equals("angle")) {
            CommonNode n = convertValue(value, GradientAngle.class);
            // If conversion gives a plain string, for example "90", it is rebuilt as a
            // GradientAngle holding that string and owned by this object's owner. Any other
            // converted node is passed on as it is.
            if (n instanceof StringValue)
                return super.initField(fieldName,
                        CommonNode.create(GradientAngle.class, ((StringValue)n).getString(), getOwner()));
            else
                return super.initField(fieldName, n);
        }

        return super.initField(fieldName, value);
    }

    /**
     * Only fields that are not null become attributes, written in field order. An all-null
     * gradient leaves the element without attributes.
     */
    public void populate(Element p) {
        if (angle != null)
            p.setAttribute("android:angle", angle.getAttributeValue());
        if (centerX != null)
            p.setAttribute("android:centerX", centerX.getAttributeValue());
        if (centerY != null)
            p.setAttribute("android:centerY", centerY.getAttributeValue());
        if (centerColor != null)
            p.setAttribute("android:centerColor", centerColor.getAttributeValue());
        if (endColor != null)
            p.setAttribute("android:endColor", endColor.getAttributeValue());
        if (startColor != null)
            p.setAttribute("android:startColor", startColor.getAttributeValue());
        if (gradientRadius != null)
            p.setAttribute("android:gradientRadius", gradientRadius.getAttributeValue());
        if (type != null)
            p.setAttribute("android:type", type.getAttributeValue());
    }

}
