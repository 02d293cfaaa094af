/*
 * Lists top, bottom, center and baseline as the vertical alignment choices used by Flow, filled
 * once statically.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass
public class VerticalAlign extends Choice {
	 private static final Items items = new Items();

	    static {
	    	 items
	    	 .add("top",null,"")
	    	 .add("bottom",null,"")
	    	 .add("center",null,"")
	    	 .add("baseline",null,"");
	    }

	    @Override
	    protected Items getItems() {
	        return items;
	    }
}
