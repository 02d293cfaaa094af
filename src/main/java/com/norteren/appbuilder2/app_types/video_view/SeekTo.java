/*
 * Action that moves a VideoView's playback position. The required position field is an Expression
 * node giving the position in milliseconds.
 */
package com.norteren.appbuilder2.app_types.video_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "Set the playback position")
public class SeekTo extends Common {
  
  @AField(detail = "The new playback position, in milliseconds.", 
      initClass = "Expression", mustHave = true)
  private Action position;

}
