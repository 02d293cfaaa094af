/*
 * Model node for the Android ToggleButton, using CompoundButton's fields and behavior unchanged.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.ToggleButton",
        detail = "Displays checked/unchecked states as a button with a \"light\" indicator and by default accompanied with the text \"ON\" or \"OFF\"."
)
public class ToggleButton extends CompoundButton {
}
