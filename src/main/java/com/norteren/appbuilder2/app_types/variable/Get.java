/*
 * Describes an action that reads a variable whose name is picked from the varName list.
 */
package com.norteren.appbuilder2.app_types.variable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Get the value of a variable.")
public class Get extends AppObject implements Action {

  @AField(pick = "varName",
      doNotDisplay = true,
      valueField = true)
  private StringValue name;
  
  /**
   * Adds one rule after the base checks: a name with nothing in it marks the node invalid.
   */
  @Override
  public void validate() {
    super.validate();
    if( name.isEmpty() ) {
      setInvalidStatus(true, "Name must not be empty");
    }
  }

}
