/*
 * A choice between two grid-layout alignment modes, bounds or margins, kept in one shared static
 * item list.
 */
package com.norteren.appbuilder2.app_types.grid_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class AlignmentMode extends Choice
{
    private static final Items items = new Items();

    static
    {
        items.add("alignBounds", null,
                "Align the bounds of the children.")
                .add("alignMargins", null,
                        "Align the margins of the children.");
    }

    /**
     * Returns the same static list on every call.
     */
    @Override
    protected Items getItems()
    {
        return items;
    }
}
