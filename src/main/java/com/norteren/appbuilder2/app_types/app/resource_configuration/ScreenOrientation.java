/*
 * Defines a choice type with the values land and port, each paired with a description. The static
 * item list is built once when the class loads, and getItems returns it to Choice.
 */
package com.norteren.appbuilder2.app_types.app.resource_configuration;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(hidden = true)
public class ScreenOrientation extends Choice {

    private static final Choice.Items items = new Choice.Items()
        .add("land", null, "Device is in landscape orientation (horizontal)")
        .add("port", null, "Device is in portrait orientation (vertical)");

    @Override
    protected Choice.Items getItems() {
        return ScreenOrientation.items;
    }
}
