/*
 * A Choice whose only items are horizontal and vertical.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Widget orientation, either horizontal or vertical.")
public class Orientation extends Choice {
    /**
     * Built once and shared by every instance; each item has a null second argument and a
     * description.
     */
    private static final Items items = new Items()
        .add("horizontal",
                null,
                "Defines an horizontal widget.")
        .add("vertical",
                null,
                "Defines a vertical widget.");

    @Override
    protected Items getItems() {
        return items;
    }
}
