/*
 * Abstract middle class that adds nothing to ConstraintHelper; Flow, Grid and CircularFlow extend
 * it.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail="", 
	    apiClass = "androidx.constraintlayout.widget.VirtualLayout")
public abstract class VirtualLayout extends ConstraintHelper {
 
	
}
