/*
 * View action that sets a view's background from a required DrawableReference node.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "")
public class SetBackground extends ViewAction {

  @AField(initClass = "DrawableReference",
      mustHave = true)
  private Action drawable;

}
