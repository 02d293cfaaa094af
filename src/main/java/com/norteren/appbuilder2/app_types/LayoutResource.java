/*
 * Declares a layout resource whose required View child is the layout content, typed as "layout"
 * and validated with the resource-file name pattern.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import java.util.regex.Pattern;

@AClass(detail = "A layout resource.")
public class LayoutResource extends Resource {

    @AField(mustHave = true, types = {"View"})
    private View view;

    @Override
    public String getType() {
        return "layout";
    }

    @Override
    protected Pattern getValidationPattern() {
        return resFilePattern;
    }
}
