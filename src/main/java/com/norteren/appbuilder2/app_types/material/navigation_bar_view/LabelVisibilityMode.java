/*
 * Provides the fixed choice list of label visibility modes used by navigation bars. getItems
 * returns one static list that is shared by every instance.
 */
package com.norteren.appbuilder2.app_types.material.navigation_bar_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(
    detail = ""
)
public class LabelVisibilityMode extends Choice {

  /**
   * Built once when the class loads. Each entry has a value name, a null second argument and a
   * description, and auto switches between the labeled and selected behaviors by item count.
   */
  private static final Items items = new Items()
      .add("auto", null, "Label behaves as \"labeled\" when there are 3 items or less, " +
          "or \"selected\" when there are 4 items or more.")
      .add("selected", null, "Label is shown on the selected navigation item.")
      .add("labeled", null, "Label is shown on all navigation items.")
      .add("unlabeled", null, "Label is not shown on any navigation items.")
  ;

  @Override
  protected Items getItems() {
    return items;
  }
}
