/*
 * A named drawable resource holding one required drawable, a rectangle shape by default. Its name
 * is checked against the shared resource-file pattern.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import java.util.regex.Pattern;

@AClass
public class DrawableResource extends Resource {
    @AField(initClass="ShapeDrawable.Rectangle", mustHave = true)
    private Drawable drawable;

    @Override
    public String getType() {
        return "drawable";
    }

    @Override
    protected Pattern getValidationPattern() {
        return resFilePattern;
    }

}
