/*
 * Defines a choice of widget resize modes. The third value joins the first two with a pipe to
 * allow both directions, and getItems returns the shared static list.
 */
package com.norteren.appbuilder2.app_types.app_widget;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ResizeMode extends Choice {

    private static final Choice.Items items = new Choice.Items()
        .add("horizontal", null, "can resize horizontally")
        .add("vertical", null, "can resize vertically")
        .add("horizontal|vertical", null, "can resize both horizontally and vertically");

    @Override
    protected Choice.Items getItems() {
        return ResizeMode.items;
    }
}
