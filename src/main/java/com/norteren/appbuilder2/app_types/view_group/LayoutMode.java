/*
 * Choice of which child bounds a container uses for layout, clip bounds or optical bounds, held in
 * a single static list that getItems returns.
 */
package com.norteren.appbuilder2.app_types.view_group;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class LayoutMode extends Choice {

  private static final Items items = new Items();

  static {
    items.add("clipBounds", null, "Use the children's clip bounds when laying out this container.")
        .add("opticalBounds", null, "Use the children's optical bounds when laying out this container.");
  }

  @Override protected Items getItems() { return items; }

}
