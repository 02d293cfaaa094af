/*
 * Describes an action node that dismisses a snackbar. The snackbar is given by a required
 * expression, which can yield the object a Snackbar node returns.
 */
package com.norteren.appbuilder2.app_types.material.snackbar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(
    detail = "Dismiss a snackbar."
)
public class Dismiss extends AppObject implements com.norteren.appbuilder2.app_types.Action {

  @AField(
      detail = "The snackbar to dismiss.",
      initClass = "Expression",
      mustHave = true)
  private com.norteren.appbuilder2.app_types.Action snackbar;

  public Dismiss() {
  }
}
