/*
 * Describes an action node that shows the snackbar produced by a required Snackbar node,
 * optionally updating its text.
 */
package com.norteren.appbuilder2.app_types.material.snackbar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(
    detail = "Show a snackbar."
)
public class Show extends AppObject implements com.norteren.appbuilder2.app_types.Action {

  @AField(
      detail = "The snackbar to show.",
      initClass = "Material.Snackbar",
      mustHave = true)
  private com.norteren.appbuilder2.app_types.Action snackbar;
  /**
   * Optional, unlike snackbar, so a Show can display a snackbar without changing its text.
   */
  @AField(
      detail = "Updates the text of the snackbar.",
      initClass = "String")
  private com.norteren.appbuilder2.app_types.Action text;

  public Show() {
  }
}
