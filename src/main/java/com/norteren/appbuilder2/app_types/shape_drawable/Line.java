/*
 * A shape drawable whose shape name is line; it adds no attributes or children of its own.
 */
package com.norteren.appbuilder2.app_types.shape_drawable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.ShapeDrawable;

@AClass(detail="")
public class Line extends ShapeDrawable {

    @Override
    protected String getShape() {
        return "line";
    }

}
