/*
 * An action that shares text, taking a required expression field that yields the text.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
	detail = ""
)
public class ShareText extends AppObject implements Action {

  @AField(mustHave = true, initClass = "Expression")
  private Action text;
	
}
