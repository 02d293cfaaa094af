/*
 * Declares a console action with no inputs; the explicit empty constructor adds nothing.
 */
package com.norteren.appbuilder2.app_types.console;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="Output the stack trace to the console.")
public class Trace extends AppObject implements Action {
 
 public Trace() {}
 
}
