/*
 * An action that stops a service from a required intent. It has an optional onError action, which
 * starts as a sequence.
 */
package com.norteren.appbuilder2.app_types.service;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="Stop a service.")
public class Stop extends AppObject implements Action {
  @AField(mustHave = true, initClass = "Intent")
  private Action intent;

  @AField(initClass = "Sequence")
  private Action onError;
}
