/*
 * Describes the single button a snackbar can carry, with a required label expression and a
 * required Sequence that runs on click. It is a plain AppObject sharing the name Action, so its
 * fields spell out the app_types Action type in full.
 */
package com.norteren.appbuilder2.app_types.material.snackbar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(
    detail = "Snackbar action (actually a button)"
)
public class Action extends AppObject {

  @AField(
      detail = "The label for the action.", initClass = "String",
      mustHave = true)
  private com.norteren.appbuilder2.app_types.Action label;
  @AField(
      detail = "Executed when the snackbar action is clicked.",
      initClass = "Sequence", mustHave = true)
  private com.norteren.appbuilder2.app_types.Action onClick;
}
