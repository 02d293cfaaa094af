/*
 * Choice of how content treats the display cutout area. It offers three options (default, never
 * and shortEdges), and its annotation sets api 28.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(api = 28)
public class LayoutInDisplayCutoutMode extends Choice {
    private static final Items items = new Items();
    static {
        items.add("default", null,
                "With this default setting, content renders into the cutout area when displayed in portrait mode, but content is letterboxed when displayed in landscape or fullscreen mode.")
                .add("never", null, "Content never renders into the cutout area.")
                .add("shortEdges", null, "Content renders into the cutout area in both portrait and landscape modes.");
    }

    /**
     * Returns the static table shared by every instance.
     */
    @Override
    protected Items getItems() {
        return items;
    }
}
