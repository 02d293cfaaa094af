/*
 * Produces a CircularFlow element; everything apart from its fully qualified tag name comes from
 * VirtualLayout and ConstraintHelper.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail="Allows positioning of referenced widgets circular.", 
	    apiClass = "androidx.constraintlayout.helper.widget.CircularFlow")
public class CircularFlow extends VirtualLayout {

	@Override
	protected String getElementName() {
		 return "androidx.constraintlayout.helper.widget.CircularFlow";
	}

}
