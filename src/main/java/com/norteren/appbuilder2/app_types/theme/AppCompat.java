/*
 * Declares an AppCompat theme style whose parent is Theme.AppCompat.Light.DarkActionBar. It adds a
 * fixed color palette and window entries that turn on action mode overlay and turn off the action
 * bar and window title.
 */
package com.norteren.appbuilder2.app_types.theme;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Style;
import com.norteren.appbuilder2.app_types.ThemeSource;

import java.util.Map;

@AClass(detail = "")
public class AppCompat extends Style 
                       implements ThemeSource {
  
  @Override
  protected String getDefaultStyle() {
    return "Theme.AppCompat.Light.DarkActionBar";
  }
  
  @Override
  protected void getStyleItems(Map<String, String> items) {
    // The base-class items are collected first, and then these six entries are passed to ensure.
    super.getStyleItems(items);
    ensure(items, "colorPrimary", 
           "#70a39c");
    ensure(items, "colorPrimaryDark", 
        "#333b42");
    ensure(items, "colorAccent", "#b49dd7");
    ensure(items, "windowActionModeOverlay", "true");
    ensure(items, "windowActionBar", "false");
    ensure(items, "windowNoTitle", "true");
  }
  
};
