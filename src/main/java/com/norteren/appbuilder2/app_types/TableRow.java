/*
 * Model node for the Android TableRow, reusing LinearLayout's fields and behavior without
 * enforcing its parent.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.TableRow",
        detail = "A layout that arranges its children horizontally. A TableRow should always be used as a child of a TableLayout."
)
public class TableRow extends LinearLayout {
}
