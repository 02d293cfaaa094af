/*
 * Declares a console action that takes a single required String message and no other input.
 */
package com.norteren.appbuilder2.app_types.console;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="Output a message to the console.")
public class Log extends AppObject implements Action {
 
 @AField(initClass="String", mustHave=true)
 private Action message;
 
}
