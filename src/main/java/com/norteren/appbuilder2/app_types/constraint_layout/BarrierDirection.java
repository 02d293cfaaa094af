/*
 * Lists the six sides a barrier can take: left, right, top, bottom, start and end. None of them
 * carries a description.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass
public class BarrierDirection extends Choice {
	 private static final Items items = new Items();

	    static {
	    	 items
	    	 .add("left",null,"")
	    	 .add("right",null,"")
	    	 .add("top",null,"")
	    	 .add("bottom",null,"")
	    	 .add("start",null,"")
	    	 .add("end",null,"");
	    }

	    @Override
	    protected Items getItems() {
	        return items;	}
	}
