/*
 * Lists the automatic capitalization modes for text input as described choices: per character, per
 * word, per sentence, or none.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Capitalize extends Choice {

    static private final Items items = new Items()
        .add("characters", null, "Capitalize every character.")
        .add("none", null, "Don't automatically capitalize anything.")
        .add("sentences", null, "Capitalize the first word of each sentence.")
        .add("words", null, "Capitalize the first letter of every word.");

    /**
     * Returns the static list, which is built once when the class loads.
     */
    protected Items getItems() {return items;}
}
