/*
 * Lists the five ways a text view can shorten overflowing text, as choices without descriptions.
 * getItems returns the shared static list.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Ellipsize extends Choice {

    static private final Items items = new Items()
        .add("end", null, "")
        .add("marquee", null, "")
        .add("middle", null, "")
        .add("none", null, "")
        .add("start", null, "");

    protected Items getItems() {return items;}
}
