/*
 * Abstract base for view event handlers that adds a required view Reference. During field
 * initialization it accepts the key "select" as another name for "view" and passes the value
 * through unchanged.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "")
public abstract class EventHandler extends
    com.norteren.appbuilder2.app_types.activity.EventHandler {

  // "select" is accepted as an alias for the "view" field
  protected boolean initField(String key, Object value) {
    if (key.equals("select"))
      return super.initField("view", value);
    else
      return super.initField(key, value);
  }

  @AField(mustHave = true)
  private Reference view;

}
