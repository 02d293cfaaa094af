/*
 * A choice of dimension unit, backed by one static item table that every instance shares. The
 * table holds six two-letter units: dp, sp, px, pt, mm and in.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class DimensionUnit extends Choice {
    /**
     * Filled once by the static block below. getItems and isValidChoice both read this same table.
     */
    private static final Items items = new Items();
    static {
        items.add("dp", null, "Density-independent pixels")
            .add("sp", null, "Scale-independent pixels. This is like the dp unit, but it is also scaled by the user's font size preference.")
            .add("px", null, "Pixels - Corresponds to actual pixels on the screen. This unit of measure is not recommended because the actual representation can vary across devices; each devices may have a different number of pixels per inch and may have more or fewer total pixels available on the screen.")
            .add("pt", null, "Points - 1/72 of an inch based on the physical size of the screen, assuming a 72dpi density screen.")
            .add("mm", null, "Millimeters, based on the physical size of the screen.")
            .add("in", null, "Inches, based on the physical size of the screen.");
    }

    @Override
    protected Items getItems() {
        return items;
    }

    /**
     * Static, so callers such as Dimension can check a unit string like "dp" without creating a
     * node.
     */
    public static boolean isValidChoice(String choice) {
        return items.isValidChoice(choice);
    }
}
