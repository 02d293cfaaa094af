/*
 * Lists four typeface families as choices without descriptions: monospace, normal, sans and serif.
 * getItems returns the static list shared by all instances.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Typeface extends Choice {

    static private final Items items = new Items()
        .add("monospace", null, "")
        .add("normal", null, "")
        .add("sans", null, "")
        .add("serif", null, "");

    protected Items getItems() {return items;}
}
