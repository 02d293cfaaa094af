/*
 * A layout node mapped to android.widget.FrameLayout that takes all its behaviour from ViewGroup
 * unchanged.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
    apiClass = "android.widget.FrameLayout",
        detail = "FrameLayout is designed to block out an area on the screen to display a single item." )
public class FrameLayout extends ViewGroup {
  
}
