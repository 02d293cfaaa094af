/*
 * Choice of four layout direction options: inherit from parent, locale, left-to-right and
 * right-to-left. getItems hands one static list, shared by every instance, to Choice.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class LayoutDirection extends Choice {

  @Override
  protected Items getItems() {
    return items;
  }

  private static final Items items = 
      
      new Items()

      .add("inherit", null, "Inherit from parent.")

      .add("locale", null, "Locale")

      .add("ltr", null, "Left-to-Right.")

      .add("rtl", null, "Right-to-Left.")

  ;

}
