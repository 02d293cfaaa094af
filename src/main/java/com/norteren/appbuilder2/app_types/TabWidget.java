/*
 * Model node for the Android TabWidget, reusing LinearLayout's fields and behavior.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.TabWidget",
        detail = "Displays a list of tab labels representing each page in the parent's tab collection."
)
public class TabWidget extends LinearLayout {
}
