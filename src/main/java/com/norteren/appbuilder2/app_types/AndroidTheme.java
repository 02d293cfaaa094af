/*
 * Offers a fixed set of AppCompat theme and theme-overlay names as a selectable choice and emits
 * the chosen one as a style resource reference. A static item table is filled once when the class
 * is initialized and shared by every instance and by the static validity check. getItems exposes
 * that table to the Choice superclass. getAttributeValue adds the "@style/" prefix to the value
 * the superclass produces.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;

@AClass(detail = "")
public class AndroidTheme extends Choice implements ThemeSource {
    /**
     * Shared by all instances, so the static isValidChoice and each instance's getItems read the
     * same entries. The static block fills it once, before any of them can run.
     */
    private static final Items items = new Items();
    static {
        // Each add takes a theme name, a null second argument and a description, and returns an
        // object that accepts the next add, so the whole table is built in one chained expression.
        // Entries with an empty description carry no help text.
        items.add("Theme.AppCompat", null,
                        "Platform-independent theme providing an action bar in a dark-themed activity")
                .add("Theme.AppCompat.DayNight", null, "Material theme (day/night vesion) for activities")
                .add("Theme.AppCompat.DayNight.DarkActionBar", null,
                        "Variant of AppCompat.DayNight that has a solid (opaque) action bar with an inverse color profile. The dark action bar sharply stands out against the light content (when applicable)")
                .add("Theme.AppCompat.DayNight.NoActionBar", null, "Variant of AppCompat.DayNight with no action bar")
                .add("Theme.AppCompat.DayNight.Dialog", null,
                        "Material theme (day/night vesion) for dialog windows and activities. This changes the window to be floating (not fill the entire screen), and puts a frame around its contents. You can set this theme on an activity if you would like to make an activity that looks like a Dialog.")
                .add("Theme.AppCompat.DayNight.Dialog.MinWidth", null,
                        "Variant of Theme.AppCompat.DayNight.Dialog that has a nice minimum width for a regular dialog")
                .add("Theme.AppCompat.DayNight.DialogWhenLarge", null,
                        "Theme for a window that will be displayed either full-screen on smaller screens (small, normal) or as a dialog on larger screens (large, xlarge)")
                .add("Theme.AppCompat.DayNight.Dialog.Alert", null, "Material user theme for alert dialog windows")
                .add("Theme.AppCompat.Light", null,
                        "Platform-independent theme providing an action bar in a light-themed activity")
                .add("Theme.AppCompat.Light.DarkActionBar", null,
                        "Platform-independent theme providing an action bar in a dark-themed activity")
                .add("Theme.AppCompat.NoActionBar", null, "")
                .add("Theme.AppCompat.Light.NoActionBar", null, "")
                .add("Theme.AppCompat.DialogWhenLarge", null, "")
                .add("Theme.AppCompat.Light.DialogWhenLarge", null, "")
                .add("Theme.AppCompat.Dialog", null, "")
                .add("Theme.AppCompat.Light.Dialog", null, "")
                .add("Theme.AppCompat.Dialog.Alert", null, "")
                .add("Theme.AppCompat.Light.Dialog.Alert", null, "")
                .add("Theme.AppCompat.Dialog.MinWidth", null, "")
                .add("Theme.AppCompat.CompactMenu", null, "")
                .add("ThemeOverlay.AppCompat", null, "")
                .add("ThemeOverlay.AppCompat.Light", null,
                        "Theme overlay that replaces colors with their light versions but preserves the value of colorAccent, colorPrimary and its variants")
                .add("ThemeOverlay.AppCompat.Dark", null,
                        "Theme overlay that replaces colors with their dark versions but preserves the value of colorAccent, colorPrimary and its variants.")
                .add("ThemeOverlay.AppCompat.ActionBar", null,
                        "Theme overlay that replaces the normal control color, which by default is the same as the secondary text color, with the primary text color")
                .add("ThemeOverlay.AppCompat.Dark.ActionBar", null,
                        "Theme overlay that replaces colors with their dark versions and replaces the normal control color, which by default is the same as the secondary text color, with the primary text color")
        ;
    }

    @Override
    protected Items getItems() {
        // Always the same static table, so every AndroidTheme offers identical choices.
        return items;
    }

    @Override
    public String getAttributeValue() {
        // Turns the bare name into a resource reference. For example, a base value of
        // Theme.AppCompat.Light becomes @style/Theme.AppCompat.Light.
        return "@style/" + super.getAttributeValue();
    }

    public static boolean isValidChoice(String value) {
        // Lets callers check a name without creating an instance, using the shared table.
        return items.isValidChoice(value);
    }

    @Override
    public String getCardType() {
        // Derived from the runtime class, so a subclass reports its own type rather than this
        // class's.
        return MetaInfo.classToType(getClass());
    }
}
