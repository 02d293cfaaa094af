/*
 * Offers the tint blend modes as a fixed choice list. Each entry carries a name, a null second
 * argument and a description with its blend formula.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class TintMode extends Choice {

    /**
     * A single static list is shared by all instances and built once when the class loads. Adding
     * or reordering entries changes the choices for every TintMode.
     */
    private static final Items items = new Items()
            .add("add", null, "Combines the tint and drawable color and alpha channels, clamping the result to valid color values. Saturate(S + D)")
            .add("multiply", null, "Multiplies the color and alpha channels of the drawable with those of the tint. [Sa * Da, Sc * Dc]")
            .add("screen", null, "[Sa + Da - Sa * Da, Sc + Dc - Sc * Dc]")
            .add("src_atop", null, "The tint is drawn above the drawable, but with the drawable’s alpha channel masking the result. [Da, Sc * Da + (1 - Sa) * Dc]")
            .add("src_in", null, "The tint is masked by the alpha channel of the drawable. The drawable’s color channels are thrown out. [Sa * Da, Sc * Da]")
            .add("src_over", null, "The tint is drawn on top of the drawable. [Sa + (1 - Sa)*Da, Rc = Sc + (1 - Sa)*Dc]");

    /**
     * Returns the shared static list, never a copy.
     */
    @Override
    protected Items getItems() {
        return items;
    }
}
