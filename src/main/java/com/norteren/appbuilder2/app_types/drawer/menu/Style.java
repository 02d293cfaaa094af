/*
 * Holds the colors and sizes of the web drawer menu and turns them into CSS. Menu puts the text
 * from getCSS into drawer.json, and build then writes it to drawer.user.css.
 */
package com.norteren.appbuilder2.app_types.drawer.menu;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.Color;
import com.norteren.appbuilder2.app_types.DoubleValue;

@AClass
public class Style extends AppObject {
    @AField
    private Color background;

    @AField
    private Color itemColor;

    @AField
    private Color selectedBackground;

    @AField(init = "16", min = "0")
    private DoubleValue iconSize;

    @AField(init = "16", min = "0")
    private DoubleValue fontSize;

    /**
     * Each non-null property adds one rule line, and with every property null the result is empty.
     * Sizes are double values, so an icon size of 16 gives ".menuItemIcon {width:16.0px;
     * height:16.0px;}". itemColor and fontSize each add their own .menuItemTitle rule, and CSS
     * merges the two.
     */
    public String getCSS() {
        String result = "";
        if (background != null) {
            result += "body {background-color:" + background.getRGBA() + ";}\n";
        }
        if (itemColor != null) {
            result += ".menuItemTitle {color:" + itemColor.getRGBA() + ";}\n";
        }
        if (selectedBackground != null) {
            result += ".selected {background-color:" + selectedBackground.getRGBA() + ";}\n";
        }
        if (iconSize != null) {
            double size = iconSize.getDouble();
            result += ".menuItemIcon {width:" + size + "px; height:" + size + "px;}\n";
        }
        if (fontSize != null) {
            result += ".menuItemTitle {font-size:" + fontSize.getDouble() + "px;}\n";
        }
        return result;
    }
}
