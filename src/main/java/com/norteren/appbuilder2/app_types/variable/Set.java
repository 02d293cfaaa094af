/*
 * Describes an action that stores the result of a required Expression node into a variable chosen
 * from the varName pick list.
 */
package com.norteren.appbuilder2.app_types.variable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Set the value of a variable.")
public class Set extends AppObject implements Action {

  @AField(pick = "varName",
      doNotDisplay = true,
      mustHave = true,
      init = "",
      valueField = true)
  private StringValue name;

  @AField(initClass = "Expression",
      mustHave = true)
  private Action value;
  
  /**
   * Runs the base validation first and then flags the node invalid when the name is empty, so a
   * Set cannot pass until a variable is picked.
   */
  @Override
  public void validate() {
    super.validate();
    if( name.isEmpty() ) {
      setInvalidStatus(true, "Name must not be empty");
    }
  }

}
