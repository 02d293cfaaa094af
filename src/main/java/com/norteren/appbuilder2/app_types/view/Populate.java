/*
 * View action that carries a required, read-only list of PopulateInstruction entries.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "")
public class Populate extends ViewAction {

  @AField(readOnly = true, order = 2, mustHave = true)
  private PopulateInstructions instructions;
  
}
