/*
 * Defines a bottom navigation bar node that reuses the navigation bar's fields and attributes and
 * emits the Material Components tag. Validation caps its menu at five items, and building adds the
 * material library dependency after the inherited build. By default it fills its width and wraps
 * its height.
 */
package com.norteren.appbuilder2.app_types.material;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.MenuSource;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(
    apiClass = "com.google.android.material.bottomnavigation.BottomNavigationView",
    detail = "Represents a standard bottom navigation bar for application."
)
public class BottomNavigationView
    extends NavigationBarView implements Buildable {

  @Override
  protected String getTagName() {
    return "com.google.android.material.bottomnavigation.BottomNavigationView";
  }

  @Override
  public void validate() {
    super.validate();

    // Must not have more than five items
    CommonNode menu = getFieldValue("app:menu");
    // The app:menu value may be a node that is not a MenuSource, and then no count check is made.
    // With six items, the menu node, not this view, is marked invalid.
    if(menu instanceof MenuSource) {
      MenuSource ms = (MenuSource) menu;
      if(ms.getItemCount() > 5) menu.setInvalidStatus(true, "Maximum 5 items allowed");
    }
  }

  @Override
  public void build(BuildContext context) {
    super.build(context);
    context.addDependency("com.google.android.material:material");
  }

  @Override
  public boolean isDefaultLayoutWidthWrap() {
    // False means the default width does not wrap, so the bar spans its parent horizontally.
    return false;
  }

  @Override
  public boolean isDefaultLayoutHeightWrap() {
    return true;
  }
}
