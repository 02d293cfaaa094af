/*
 * Lists spread, wrap and percent as the choices of a shared static item list that is filled once
 * at class load.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass
public class DefaultStyle extends Choice {
	 private static final Items items = new Items();

	    static {
	    	 items
	    	 .add("spread",null,"")
	    	 .add("wrap",null,"")
	    	 .add("percent",null,"");
	    }

	    @Override
	    protected Items getItems() {
	        return items;
	    }
}
