/*
 * Choice of seven text alignment values: center, gravity-driven, inherit, and start or end
 * measured against either the paragraph or the view itself. getItems returns a single static list
 * that every instance shares.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class TextAlignment extends Choice {

  @Override
  protected Items getItems() {
    return items;
  }

  private static final Items items = 
      
      new Items()

      .add("center", null, "Center the paragraph.")

      .add("gravity", null, "The gravity determines the alignment.")

      .add("inherit", null, "Default.")

      .add("textEnd", null, "Align to the end of the paragraph.")

      .add("textStart", null, "Align to the start of the paragraph.")

      .add("viewEnd", null, "Align to the end of the view.")

      .add("viewStart", null, "Align to the start of the view.")

  ;

}
