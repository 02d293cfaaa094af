/*
 * Describes, through annotated fields only, an action that runs a nested action on the main
 * thread. It can either wait for that action to finish or delay it.
 */
package com.norteren.appbuilder2.app_types.thread;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;

@AClass(detail = "Execute an action on the main thread.")
public class ExecuteOnMain extends AppObject 
                       implements Action {
  
  @AField(order = 1000,
          mustHave = true,
          initClass = "Sequence")
  private Action action;
  
  @AField(detail = "If true, wait until the action is executed.",
      order = 10,
      init = "true")
  private BooleanValue wait;

  /**
   * This field is an Action created as an Integer node. Its own detail text says it has no effect
   * when wait is true, and wait starts as true.
   */
  @AField(detail = "Delay execution by given number of milliseconds. The delay is ignored if the 'wait' field is true.",
      order = 10,
      init = "1000",
      initClass = "Integer")
private Action delay;

};
