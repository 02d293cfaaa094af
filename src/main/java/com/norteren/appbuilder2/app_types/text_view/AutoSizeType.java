/*
 * Lists the two text auto-sizing modes, none and uniform, as choices with descriptions. getItems
 * returns the one static list that every instance shares.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class AutoSizeType extends Choice {

    static private final Items items = new Items()
        .add("none", null, "No auto-sizing (default).")
        .add("uniform", null, "Uniform horizontal and vertical text size scaling to fit within the container.");

    protected Items getItems() {return items;}
}
