/*
 * Declares a console action that takes one required String message. Its annotation detail says it
 * also prints the stack trace.
 */
package com.norteren.appbuilder2.app_types.console;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="Output an error message to the console, along with the stack trace.")
public class Error extends AppObject implements Action {
 
 @AField(initClass="String", mustHave=true)
 private Action message;
 
}
