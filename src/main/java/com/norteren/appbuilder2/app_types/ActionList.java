/*
 * A List whose element type is fixed to "Action" after normal loading.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class ActionList extends List implements Action {

	@Override
	public void init(Object jsonData) {
		super.init(jsonData);
		// Set after super.init, so the element type from the loaded data is replaced.
		setElementType("Action");
	}
}
