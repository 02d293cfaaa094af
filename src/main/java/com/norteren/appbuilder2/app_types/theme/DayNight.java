/*
 * Declares a theme style on the AppCompat DayNight parent. It adds the same three window entries
 * as the light AppCompat theme, but it sets no colors.
 */
package com.norteren.appbuilder2.app_types.theme;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Style;
import com.norteren.appbuilder2.app_types.ThemeSource;

import java.util.Map;

@AClass(detail = "")
public class DayNight extends Style 
                       implements ThemeSource {
  
  @Override
  protected String getDefaultStyle() {
    return "Theme.AppCompat.DayNight";
  }
  
  @Override
  protected void getStyleItems(Map<String, String> items) {
    super.getStyleItems(items);
    ensure(items, "windowActionModeOverlay", "true");
    ensure(items, "windowActionBar", "false");
    ensure(items, "windowNoTitle", "true");
  }
  
};
