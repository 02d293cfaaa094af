/*
 * View action that sets a view's background from a required Color node.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "")
public class SetBackgroundColor extends ViewAction {
  
  @AField(initClass = "Color",
      mustHave = true)
private Action color;

}
