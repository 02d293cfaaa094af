/*
 * Abstract base for VideoView actions. Each subclass inherits a required view field, created as a
 * View.Reference, that selects the VideoView to act on.
 */
package com.norteren.appbuilder2.app_types.video_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Common part of all VideoView actions")
public abstract class Common extends AppObject implements Action {

  @AField(detail = "A reference to a VideoView", 
      mustHave = true,
      initClass = "View.Reference")
  private Action view;

}
