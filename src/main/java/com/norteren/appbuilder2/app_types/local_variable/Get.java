/*
 * Describes a node that reads a local variable by name. Validation runs the inherited checks first
 * and then marks the node invalid when the name is empty.
 */
package com.norteren.appbuilder2.app_types.local_variable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(
    detail = "Returns the value of a local variable"
)
public class Get extends AppObject implements Action {

  @AField(
      valueField = true, doNotDisplay = true, pick = "localVarName",
      detail = "The name of the local variable.")
  private StringValue name;

  @Override
  public void validate() {
    super.validate();
    // An empty name is the only condition this node adds to the inherited checks.
    if (name.isEmpty()) setInvalidStatus(true, "Name must not be empty");
  }
}
