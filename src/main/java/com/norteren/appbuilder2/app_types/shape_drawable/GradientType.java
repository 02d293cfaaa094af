/*
 * A choice of gradient kind among linear, radial and sweep, each with a description. Gradient's
 * type field starts as linear.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail="")
public class GradientType extends Choice {
    private static final Items items =
            new Items().add("linear", null, "A linear gradient. This is the default.").
                    add("radial", null, "A radial gradient. The start color is the center color.").add("sweep", null, "A sweeping line gradient.")
            ;

    @Override
    protected Items getItems()
    {
        return items;
    }
}
