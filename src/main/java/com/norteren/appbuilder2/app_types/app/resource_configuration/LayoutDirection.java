/*
 * Defines a choice type with the values ltr and rtl, each with a description. getItems hands the
 * shared static list to the Choice base class.
 */
package com.norteren.appbuilder2.app_types.app.resource_configuration;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(hidden = true)
public class LayoutDirection extends Choice {

    private static final Choice.Items items = new Choice.Items()
        .add("ltr", null, "Left-to-right")
        .add("rtl", null, "Right-to-left");

    @Override
    protected Choice.Items getItems() {
        return LayoutDirection.items;
    }
}
