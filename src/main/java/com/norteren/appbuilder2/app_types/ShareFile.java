/*
 * An action that shares a file given by an expression, through a required provider chosen from the
 * fileProvider pick list rather than typed.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
	detail = ""
)
public class ShareFile extends AppObject implements Action {

  @AField(mustHave = true, initClass = "Expression", types = "Action")
  private Action file;
  
  @AField(mustHave = true, init = "", pick = "fileProvider", types = "string", 
      canEdit = "false")
	private StringValue fileProvider;
	
}
