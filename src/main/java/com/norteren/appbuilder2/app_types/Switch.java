/*
 * Model node for the Android Switch widget, using CompoundButton's fields and behavior unchanged.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.Switch",
        detail = "A two-state toggle switch widget that can select between two options."
)
public class Switch extends CompoundButton {
}
