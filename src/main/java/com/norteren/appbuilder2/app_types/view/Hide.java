/*
 * View action that hides a view. Its invisible flag is a Boolean node that starts as true.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "")
public class Hide extends ViewAction {
  
  @AField(initClass = "Boolean", init = "true")
  private Action invisible;

}
