/*
 * One entry of a Populate list. It holds a property String node offered from values24, a target
 * View.Reference, and an Expression node that produces the value.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class PopulateInstruction extends AppObject {
  
  @AField(initClass = "String",
      values = "values24")
  private Action property;
  
  @AField(initClass = "View.Reference")
  private Action view;
  
  @AField(initClass = "Expression")
  private Action value;
  
}
