/*
 * Choice of what a repeating animation does at each end, start over or play backward, held in one
 * static item list.
 */
package com.norteren.appbuilder2.app_types.view_animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(ignore = true, detail = "")
public class RepeatMode extends Choice {

  private static final Items items = new Items();

  static {
    items.add("restart", null, "The animation starts again from the beginning.")
        .add("reverse", null, "The animation plays backward.");
  }

  @Override protected Items getItems() { return items; }

}
