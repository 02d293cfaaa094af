/*
 * Declares an event handler bound to a thread by name. Its threadName is required, hidden from
 * display, starts empty and is filled from the threadName pick list.
 */
package com.norteren.appbuilder2.app_types.thread;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.activity.EventHandler;

@AClass(detail = "")
public class OnFinished extends EventHandler {

  @AField(types = "string", 
      pick = "threadName",
      doNotDisplay = true,
      init = "",
      valueField = true,
      mustHave = true)
  private StringValue threadName;

}
