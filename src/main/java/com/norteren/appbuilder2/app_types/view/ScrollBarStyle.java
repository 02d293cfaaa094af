/*
 * Choice of four scrollbar placements, each pairing inside the padding or at the view's edge with
 * inset or overlaid drawing. getItems returns one static list shared by every instance.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ScrollBarStyle extends Choice {

  @Override
  protected Items getItems() {
    return items;
  }

  private static final Items items = 
      
      new Items()

      .add("insideInset", null, "Inside the padding and inset.")

      .add("insideOverlay", null, "Inside the padding and overlaid.")

      .add("outsideInset", null, "Edge of the view and inset.")

      .add("outsideOverlay", null, "Edge of the view and overlaid.")

  ;

}
