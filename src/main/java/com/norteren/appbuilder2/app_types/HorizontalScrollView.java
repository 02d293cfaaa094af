/*
 * A scrolling container mapped to android.widget.HorizontalScrollView that keeps FrameLayout
 * behaviour unchanged.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
    apiClass = "android.widget.HorizontalScrollView", 
        detail = "Layout container for a view hierarchy that can be scrolled by the user." )
public class HorizontalScrollView extends FrameLayout {
  
}
