/*
 * Lists the link patterns a text view can detect automatically, each as a choice with a
 * description. getItems returns one static list that every instance shares.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class AutoLink extends Choice {

    static private final Items items = new Items()
        .add("all", null, "Match all patterns (equivalent to web|email|phone|map).")
        .add("email", null, "Match email addresses.")
        .add("map", null, "Match map addresses.")
        .add("none", null, "Match no patterns (default).")
        .add("phone", null, "Match phone numbers.")
        .add("web", null, "Match Web URLs.");

    protected Items getItems() {return items;}
}
