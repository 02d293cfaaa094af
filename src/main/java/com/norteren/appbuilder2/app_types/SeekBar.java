/*
 * Describes a seek bar's three event hooks, each an Action field created as a Sequence and marked
 * notAttr. Each hook is paired with a static ScopeVarInfo array whose name is the field name plus
 * the _svi suffix. Each entry in that array gives the name, type and description of a value that
 * the matching event exposes to its actions.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(
  detail = "A SeekBar is an extension of ProgressBar that adds a draggable thumb.",
  apiClass = "android.widget.SeekBar"
)
public class SeekBar extends AbsSeekBar{

  @AField(detail = "Notification that the progress level has changed.", 
          notAttr = "true", group = "event", initClass = "Sequence")
  private Action onChange;
  /**
   * The progress event exposes three values: whether the user caused the change, the new progress
   * level, and the view itself.
   */
  private static final ScopeVarInfo[] onChange_svi = {
      new ScopeVarInfo("fromUser", "Boolean", "True if the progress change was initiated by the user."),
      new ScopeVarInfo("progress", "Integer", "The current progress level."),
      new ScopeVarInfo("view", "*android.widget.SeekBar", "The SeekBar whose progress has changed.")
  };

  @AField(detail = "Notification that the user has started a touch gesture.", 
          notAttr = "true", group = "event", initClass = "Sequence")
  private Action onStartTrackingTouch;
  /**
   * Both touch events expose only the view in which the gesture began or ended.
   */
  private static final ScopeVarInfo[] onStartTrackingTouch_svi = {
      new ScopeVarInfo("view", "*android.widget.SeekBar", "The SeekBar in which the touch gesture began.")
  };

  @AField(detail = "Notification that the user has finished a touch gesture.", 
          notAttr = "true", group = "event", initClass = "Sequence")
  private Action onStopTrackingTouch;
  private static final ScopeVarInfo[] onStopTrackingTouch_svi = {
      new ScopeVarInfo("view", "*android.widget.SeekBar", "The SeekBar in which the touch gesture ended.")
  };
}
