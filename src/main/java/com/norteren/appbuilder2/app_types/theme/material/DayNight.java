/*
 * Declares a theme style whose parent is the Material Components DayNight theme. After the base
 * items, it passes three window entries to ensure, turning on action mode overlay and turning off
 * the action bar and title.
 */
package com.norteren.appbuilder2.app_types.theme.material;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Style;
import com.norteren.appbuilder2.app_types.ThemeSource;

import java.util.Map;

@AClass(detail = "")
public class DayNight extends Style 
                       implements ThemeSource {
  
  @Override
  protected String getDefaultStyle() {
    return "Theme.MaterialComponents.DayNight";
  }
  
  @Override
  protected void getStyleItems(Map<String, String> items) {
    super.getStyleItems(items);
    ensure(items, "windowActionModeOverlay", "true");
    ensure(items, "windowActionBar", "false");
    ensure(items, "windowNoTitle", "true");
  }
  
};
