/*
 * Model node for the Android TabHost container; behaves as a FrameLayout.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.TabHost",
        detail = "Container for a tabbed window view."
)
public class TabHost extends FrameLayout {

}
