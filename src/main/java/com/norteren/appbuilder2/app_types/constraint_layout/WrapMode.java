/*
 * Lists none, chain and aligned as the Flow wrap modes, in a static item list filled once at class
 * load.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass
public class WrapMode extends Choice {
	 private static final Items items = new Items();

	    static {
	    	 items
	    	 .add("none",null,"")
	    	 .add("chain",null,"")
	    	 .add("aligned",null,"");
	    }

	    @Override
	    protected Items getItems() {
	        return items;
	    }
}
