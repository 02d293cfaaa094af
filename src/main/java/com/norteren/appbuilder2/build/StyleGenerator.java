/*
 * Gathers item name/value pairs for one style with a fixed name and parent, and passes them with
 * attrs to BuildContext.addStyle. As a StyleSource it refers to itself as "@style/<name>".
 */
package com.norteren.appbuilder2.build;

import com.norteren.appbuilder2.app_types.StyleSource;

import java.util.HashMap;
import java.util.Map;

public class StyleGenerator implements StyleSource {
    private Map<String, String> values = new HashMap<>();
    private final String name;
    private final String parent;

    public StyleGenerator(String name, String parent) {
        this.name = name;
        this.parent = parent;
    }

    public void addItem(String name, String value) {
        values.put(name, value);
    }

    public void generate(BuildContext c, String attrs) {
        c.addStyle(name, parent, attrs, values);
    }

    public boolean hasItems() {
        return !values.isEmpty();
    }

    @Override
    public String getAttributeValue() {
        return "@style/" + name;
    }

    public void copyFrom(StyleGenerator parentStyle) {
        // Copies every item of the other style, replacing the values of items with the same name.
        values.putAll(parentStyle.values);
    }
}
