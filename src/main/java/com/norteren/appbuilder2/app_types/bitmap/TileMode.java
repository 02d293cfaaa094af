/*
 * Lists the three shader tile modes as choices, kept in a single static item list that is shared
 * and filled at class load. The class also overrides the default choice.
 */
package com.norteren.appbuilder2.app_types.bitmap;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail="")
public class TileMode extends Choice {
    private static final Items items = new Items();

    static {
    	 items
    	 .add("clamp", null, "Replicates the edge color if the shader draws outside of its original bounds.")
    	 .add("repeat", null, "Repeats the shader's image horizontally and vertically.")
    	 .add("mirror", null, "Repeats the shader's image horizontally and vertically, alternating mirror images so that adjacent images always seam.");
    }

    @Override
    protected Items getItems() {
        return items;
    }
    
    /**
     * The default is repeat, the second item listed, not clamp, the first; it is named by its
     * value, so reordering the list does not change it.
     */
    @Override
    protected String getDefaultValue() {
    	return "repeat";
    }
}
