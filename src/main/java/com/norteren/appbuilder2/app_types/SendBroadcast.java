/*
 * An action type whose single required field holds the intent to broadcast, created as an Intent.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
	detail = ""
)
public class SendBroadcast extends AppObject implements Action {

  @AField(mustHave = true, initClass = "Intent")
  private Action intent;

}
