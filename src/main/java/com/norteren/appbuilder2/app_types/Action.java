/*
 * Marker interface for anything that can be executed and may return a value.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Something that can be executed. Actions may also return "
		+ "a value as a result of the execution.",
		initType = "Expression")
public interface Action {
	
}
