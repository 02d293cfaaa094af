/*
 * Abstract base for actions that work on one view; the target view is held as an Action field,
 * marked required and ordered first.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public abstract class ViewAction extends AppObject implements Action {

  @AField(initClass = "View.Reference", mustHave = true, order = 1,
      detail = "The view for which to perform the operation.")
  private Action view;

}
