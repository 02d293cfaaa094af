/*
 * An action that shares an asset file. Both the file expression and the provider are required; the
 * provider is picked from assetFileProvider choices and cannot be edited by hand.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
	detail = ""
)
public class ShareAsset extends AppObject implements Action {

  @AField(mustHave = true, initClass = "String")
  private Action file;
  
  @AField(mustHave = true, init = "", pick = "assetFileProvider",
	      canEdit = "false")
	private StringValue provider;
	
}
