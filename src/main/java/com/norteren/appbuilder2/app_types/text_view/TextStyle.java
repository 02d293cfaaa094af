/*
 * Lists the text styles bold, italic and normal as choices without descriptions.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class TextStyle extends Choice {

    static private final Items items = new Items()
        .add("bold", null, "")
        .add("italic", null, "")
        .add("normal", null, "");
    protected Items getItems() {return items;}

    /**
     * Returns true, so several styles can be chosen together, such as bold with italic.
     */
    protected boolean allowMultiple() {return true;}
}
