/*
 * Defines a choice type with the values night and notnight, held in one static item list that
 * getItems returns to the Choice base class.
 */
package com.norteren.appbuilder2.app_types.app.resource_configuration;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(hidden = true)
public class NightMode extends Choice {

    private static final Choice.Items items = new Choice.Items()
        .add("night", null, "Night time")
        .add("notnight", null, "Day time");

    @Override
    protected Choice.Items getItems() {
        return NightMode.items;
    }
}
