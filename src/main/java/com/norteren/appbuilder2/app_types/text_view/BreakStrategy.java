/*
 * Lists the three line-breaking strategies a text view can use, as described choices.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class BreakStrategy extends Choice {

    static private final Items items = new Items()
        .add("balanced", null, "Line breaking strategy balances line lengths.")
        .add("high_quality", null, "Line breaking uses high-quality strategy, including hyphenation.")
        .add("simple", null, "Line breaking uses simple strategy.");

    /**
     * Returns the same static list on each call, so all instances share one set of items.
     */
    protected Items getItems() {return items;}
}
