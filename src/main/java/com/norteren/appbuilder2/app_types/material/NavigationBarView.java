/*
 * Base node for Material navigation bars. It holds the menu, label visibility mode, selection
 * handler, initial sync flag, fragment container link and event name. While the UI element is
 * built, it adds its own attributes after those of the FrameLayout base. It supplies no tag name,
 * item limit or default sizing of its own; the bottom bar and rail subclasses add those.
 */
package com.norteren.appbuilder2.app_types.material;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.FrameLayout;
import com.norteren.appbuilder2.app_types.MenuSource;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.ViewList;
import com.norteren.appbuilder2.app_types.material.navigation_bar_view.LabelVisibilityMode;
import com.norteren.appbuilder2.app_types.view.Reference;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(
    apiClass = "com.google.android.material.navigation.NavigationBarView",
    detail = "Provides an abstract implementation of a navigation bar."
)
public class NavigationBarView extends FrameLayout {
  @AField(
      mustHave = true, initClass = "Menu",
      detail = "The menu to use for this view")
  private MenuSource menu;
  /**
   * The handler is a Sequence in the event group, so several actions can run for a single
   * selection.
   */
  @AField(detail = "Executed when a menu item is selected.", initClass = "Sequence", group = "event")
  private Action onItemSelected;
  @AField(detail = "Instructs the view on how to show the labels.", mustHave = true)
  private LabelVisibilityMode labelVisibilityMode;
  @AField(
      detail = "If true, the initial selection of an item will be treated as if the " +
          "menu item has been clicked.")
  private BooleanValue initialSync;
  /**
   * The linked container is filled with the result of the action for the selected item, per the
   * field's own description.
   */
  @AField(
      detail = "Link this view to a FragmentContainerView." +
          " When an item is selected, the corresponding action is executed, " +
          "and its result is used to populate the fragment container.")
  private Reference fragmentContainer;
  @AField(
      detail = "Name of the event to dispatch when an item is selected." +
          " The event will have the item name as a parameter.")
  private StringValue eventName;
  /**
   * The views are kept out of the generated attributes and hidden from display.
   */
  @AField(notAttr = "true", doNotDisplay = true) private ViewList views;

  /**
   * Adds nothing to the inherited initialization.
   */
  @Override protected void initNew() {
    super.initNew();
  }

  @Override
  protected void populateAttributes(Element uiElement, Element appElement, BuildContext context) {
    super.populateAttributes(uiElement, appElement, context);
    // Gravity becomes start only when the inherited step left none, so a gravity set earlier wins.
    if(!uiElement.hasAttribute("android:layout_gravity")) {
      uiElement.setAttribute("android:layout_gravity", "start");
    }
    // These are set after the inherited attributes, so DOM setAttribute replaces any same-named
    // value written earlier.
    uiElement.setAttribute("app:menu", menu.getAttributeValue());
    uiElement.setAttribute("app:labelVisibilityMode", labelVisibilityMode.getAttributeValue());
  }
}
