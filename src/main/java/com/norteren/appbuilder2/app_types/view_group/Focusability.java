/*
 * Choice of how a view group shares focus with its descendants: take it only when no child wants
 * it, take it first, or block the children from getting it. The items are in one static list.
 */
package com.norteren.appbuilder2.app_types.view_group;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Focusability extends Choice {

  private static final Items items = new Items();

  static {
    items.add("afterDescendants", null, "The ViewGroup will get focus only if none of its descendants want it.")
        .add("beforeDescendants", null, "The ViewGroup will get focus before any of its descendants.")
        .add("blocksDescendants", null, "The ViewGroup will block its descendants from receiving focus.");
  }

  @Override protected Items getItems() { return items; }

}
