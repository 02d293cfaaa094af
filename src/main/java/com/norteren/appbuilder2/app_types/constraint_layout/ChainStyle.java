/*
 * Lists the three chain styles used by the Flow style fields. The list is static and is filled
 * when the class loads.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass
public class ChainStyle extends Choice {

	private static final Items items = new Items();

    static {
    	 items
    	 .add("spread",null,"")
    	 .add("spread_inside",null,"")
    	 .add("packed",null,"");
    }

    @Override
    protected Items getItems() {
        return items;
    }
}
