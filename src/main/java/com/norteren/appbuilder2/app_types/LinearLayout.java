/*
 * Declares the Android LinearLayout as a ViewGroup with no extra properties or behaviour.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.LinearLayout",
        detail = "A layout that arranges other views either horizontally in a single column or vertically in a single row.")
public class LinearLayout extends ViewGroup {
}
