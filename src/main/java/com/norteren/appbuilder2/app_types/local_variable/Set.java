/*
 * Describes a node that assigns the result of an Action to a local variable named by a string.
 * Validation runs the inherited checks and then rejects an empty name.
 */
package com.norteren.appbuilder2.app_types.local_variable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(
    detail = "Set the value of a local variable."
)
public class Set extends AppObject implements Action {

  @AField(
      valueField = true, doNotDisplay = true, pick = "localVarName",
      detail = "The name of the local variable.")
  private StringValue name;
  /**
   * This field is typed as Action, so the assigned value can come from any value-producing node,
   * starting as an Expression.
   */
  @AField(
      mustHave = true, initClass = "Expression",
      detail = "The value to assign to the local variable."
  )
  private Action value;

  @Override
  public void validate() {
    super.validate();
    // Only the name is checked here; this method adds no explicit check on value.
    if(name.isEmpty()) setInvalidStatus(true, "Name must not be empty");
  }
}
