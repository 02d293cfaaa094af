/*
 * An action that reads one extra value, chosen by name, from an intent.
 */
package com.norteren.appbuilder2.app_types.intent;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Get intent extra value")
public class Extra extends AppObject implements Action
{
  /**
   * Optional; when unset, the intent of the current activity, service or receiver is read instead.
   */
  @AField(detail = "An intent to get an extra value from. If the intent is not specified, the intent of the current component (activity, service, or receiver) will be used.", initClass = "Expression") private Action intent;
  @AField(detail = "The name of the extra value", mustHave = true, initClass = "String") private Action name;
}
