/*
 * Produces a Group element that carries only the inherited referenced-id list, under its fully
 * qualified tag.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail="Controls the visibility of a set of referenced widgets.", 
	    apiClass = "androidx.constraintlayout.widget.Group")
public class Group extends ConstraintHelper {
 
	protected String getElementName() {
		 return "androidx.constraintlayout.widget.Group";
	}
}
