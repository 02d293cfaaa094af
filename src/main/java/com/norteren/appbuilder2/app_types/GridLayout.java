/*
 * A layout node mapped to android.widget.GridLayout, with no behaviour beyond ViewGroup.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
    apiClass = "android.widget.GridLayout", 
        detail = "A layout that places its children in a rectangular grid." )
public class GridLayout extends ViewGroup {
  
}
