/*
 * A CompoundButton node for the platform radio button, adding no fields or methods.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(apiClass = "android.widget.RadioButton",
        detail = "A radio button is a two-state button" +
                " that can be either checked or unchecked.")
public class RadioButton extends CompoundButton {
}
