/*
 * View action that starts an animation immediately. Its required animation field is created as an
 * AlphaAnimation node by default.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "Start the specified animation now.")
public class StartAnimation extends ViewAction {
  
  @AField(detail = "The animation to start now.", 
      mustHave = true,
      initClass = "Animation.AlphaAnimation")
  private Action animation;

}
