/*
 * A stop action limited to a service of this app. Its service name is required, hidden, picked
 * from the app's services and marked as the value field.
 */
package com.norteren.appbuilder2.app_types.service;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail="Stop a service defined in this app.")
public class StopOwn extends Stop {

  @AField(init="", pick = "service", mustHave = true, doNotDisplay=true, valueField = true)
  private StringValue service;
}
