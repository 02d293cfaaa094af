/*
 * Choice among the three visibility states of a view, kept in a single static item list that
 * getItems returns for every instance.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Visibility extends Choice {

  private static final Items items = new Items();

  static {
    items.add("visible", null, "Visible on screen; the default value.")
      .add("invisible", null, "Not displayed, but taken into account during layout (space is left for it).")
      .add("gone", null, "Completely hidden, as if the view had not been added.");
  }

  @Override protected Items getItems() { return items; }

}
