/*
 * Lists start and end as the horizontal alignment choices used by Flow, in a static list filled
 * once at class load.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass
public class HorizontalAlign extends Choice {
	 private static final Items items = new Items();

	    static {
	    	 items
	    	 .add("start",null,"")
	    	 .add("end",null,"");
	    }

	    @Override
	    protected Items getItems() {
	        return items;
	    }
}
