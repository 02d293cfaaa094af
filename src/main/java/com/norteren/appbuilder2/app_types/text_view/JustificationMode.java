/*
 * Lists the two justification modes as described choices: none, and stretching the spacing between
 * words. getItems returns the shared static list.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class JustificationMode extends Choice {

    static private final Items items = new Items()
        .add("inter_word", null, "Justification by stretching word spacing.")
        .add("none", null, "No justification.");

    protected Items getItems() {return items;}
}
