/*
 * Defines a navigation rail node that shares the navigation bar's fields and attributes and emits
 * the Material Components rail tag. Validation allows up to seven menu items, and building adds
 * the material library dependency after the inherited build. By default it wraps its width and
 * fills its height.
 */
package com.norteren.appbuilder2.app_types.material;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.MenuSource;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(
    apiClass = "com.google.android.material.navigationrail.NavigationRailView",
    detail = "Represents a standard navigation rail view for application."
)
public class NavigationRailView extends NavigationBarView implements Buildable {

  @Override
  protected String getTagName() {
    return "com.google.android.material.navigationrail.NavigationRailView";
  }

  @Override
  public void validate() {
    super.validate();

    // Must not have more than 7 items
    CommonNode menu = getFieldValue("app:menu");
    // A value that is not a MenuSource skips the count check. For eight items, the menu node is
    // flagged, not the rail.
    if(menu instanceof MenuSource) {
      MenuSource ms = (MenuSource) menu;
      if(ms.getItemCount() > 7) menu.setInvalidStatus(true, "Maximum 7 items allowed");
    }
  }

  @Override
  public void build(BuildContext context) {
    super.build(context);
    context.addDependency("com.google.android.material:material");
  }

  @Override
  public boolean isDefaultLayoutWidthWrap() {
    // The rail sits at the side, so its width wraps while its height does not.
    return true;
  }

  @Override
  public boolean isDefaultLayoutHeightWrap() {
    return false;
  }
}
