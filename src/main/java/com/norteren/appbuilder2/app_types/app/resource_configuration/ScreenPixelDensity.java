/*
 * Defines a choice type that lists screen density qualifiers, from ldpi through xxxhdpi plus
 * nodpi, tvdpi and anydpi, each with a description text. The item list is built once when the
 * class loads, and getItems returns that same list to the Choice base class for every instance.
 */
package com.norteren.appbuilder2.app_types.app.resource_configuration;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(hidden = true)
public class ScreenPixelDensity extends Choice {

    /**
     * The chained add calls fix the order of the items, so tvdpi and anydpi come after nodpi
     * rather than sitting between the numbered density steps.
     */
    private static final Choice.Items items = new Choice.Items()
        .add("ldpi", null, "Low-density screens; approximately 120dpi.")
        .add("mdpi", null, "Medium-density (on traditional HVGA) screens; approximately 160dpi.")
        .add("hdpi", null, "High-density screens; approximately 240dpi.")
        .add("xhdpi", null, "Extra-high-density screens; approximately 320dpi. Added in API Level 8")
        .add("xxhdpi", null, "Extra-extra-high-density screens; approximately 480dpi. Added in API Level 16")
        .add("xxxhdpi", null, "Extra-extra-extra-high-density uses (launcher icon only); approximately 640dpi. Added in API Level 18")
        .add("nodpi", null, "This can be used for bitmap resources that you don't want to be scaled to match the device density.")
        .add(
            "tvdpi",
            null,
            "Screens somewhere between mdpi and hdpi; approximately 213dpi. This isn't considered a \\\"primary\\\" density group. It is mostly intended for televisions and most apps shouldn't need it—providing mdpi and hdpi resources is sufficient for most apps and the system scales them as appropriate. Added in API Level 13"
        )
        .add(
            "anydpi",
            null,
            "This qualifier matches all screen densities and takes precedence over other qualifiers. This is useful for vector drawables. Added in API Level 21"
        );

    /**
     * Returns the one static list built at class load, so all instances share the same items.
     */
    @Override
    protected Choice.Items getItems() {
        return ScreenPixelDensity.items;
    }
}
