/*
 * Produces a Layer element that carries only the inherited referenced-id list, under its fully
 * qualified class tag.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail="Layer adds the ability to move and rotate a group of views as if they were contained in a ViewGroup.", 
	    apiClass = "androidx.constraintlayout.helper.widget.Layer")
public class Layer extends ConstraintHelper {
 
	protected String getElementName() {
		 return "androidx.constraintlayout.helper.widget.Layer";
	}
}
