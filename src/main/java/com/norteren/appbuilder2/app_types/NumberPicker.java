/*
 * Maps the platform number picker onto a LinearLayout node, adding no fields or methods.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(apiClass = "android.widget.NumberPicker",
        detail = "A widget that enables the user" +
                " to select a number from a predefined range.")
public class NumberPicker extends LinearLayout {
}
