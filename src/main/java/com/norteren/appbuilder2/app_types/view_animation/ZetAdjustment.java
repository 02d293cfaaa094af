/*
 * Choice of where animated content sits in Z order while the animation runs: under all other
 * content, kept in place, or on top. The items live in one static list that getItems returns for
 * every instance.
 */
package com.norteren.appbuilder2.app_types.view_animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(ignore = true, detail = "")
public class ZetAdjustment extends Choice {

  private static final Items items = new Items();

  static {
    items.add("bottom", null, "The content being animated is forced under all other content for the duration of the animation.")
        .add("normal", null, "The content being animated be kept in its current Z order.")
        .add("top", null, "The content being animated is forced on top of all other content for the duration of the animation.");
  }

  @Override protected Items getItems() { return items; }

}
