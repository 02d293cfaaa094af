/*
 * Model node for the Android TableLayout, reusing LinearLayout's fields and behavior.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.TableLayout",
        detail = "A layout that arranges its children into rows and columns."
)
public class TableLayout extends LinearLayout {
}
