/*
 * Lists the three hyphenation levels, none, normal and full, as described choices.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class HyphenationFrequency extends Choice {

    static private final Items items = new Items()
        .add("full", null, "Standard amount of hyphenation, useful for running text and for screens with limited space for text.")
        .add("none", null, "No hyphenation.")
        .add("normal", null, "Less frequent hyphenation, useful for informal use cases, such as chat messages.");

    /**
     * Returns the one static list, which is built at class load and shared by all instances.
     */
    protected Items getItems() {return items;}
}
