/*
 * Describes an action that runs a nested action on a new thread and can fire an event when the
 * thread finishes.
 */
package com.norteren.appbuilder2.app_types.thread;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Execute an action on a new thread.")
public class New extends AppObject implements Action {

  @AField(mustHave = true, order = 1, initClass = "Sequence")
  private Action action;

  @AField(init = "true", mustHave = true)
  private BooleanValue fireEventOnFinish;

  @AField(types = "string", valueField = true, doNotDisplay = true)
  private StringValue name;

  /**
   * Returns the string held by the hidden value field name.
   */
  public String getName() {
    return name.getString();
  }

}
