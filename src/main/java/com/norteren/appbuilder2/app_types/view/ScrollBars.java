/*
 * Choice of scrollbar directions from three fixed items. Because allowMultiple returns true, more
 * than one item may be chosen together.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ScrollBars extends Choice {

  @Override
  protected Items getItems() {
    return items;
  }

  @Override
  protected boolean allowMultiple() {
    return true;
  }

  private static final Items items = 
      
      new Items()

      .add("horizontal", null, "")

      .add("none", null, "")

      .add("vertical", null, "")

  ;

}
