/*
 * Lists the two tab layout modes, fixed and scrollable, as choices. getItems returns the shared
 * static list.
 */
package com.norteren.appbuilder2.app_types.tab_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class TabMode extends Choice {

    static private final Items items = new Items()
        .add("fixed", null, "")
        .add("scrollable", null, "");

    protected Items getItems() {return items;}
}
