/*
 * A choice of gradient angle in steps of 45 degrees, from 0 through 315, with no description for
 * any entry. Gradient converts plain strings for its angle field into this type.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail="")
public class GradientAngle extends Choice {
    private static final Items items =
            new Items().add("0", null, null).add("45", null, null).
                    add("90", null, null).add("135", null, null).add("180", null, null).add("225", null, null).
                    add("270", null, null).add("315", null, null)
            ;
    @Override
    protected Items getItems()
    {
        return items;
    }

}
