/*
 * A CheckBox widget node with everything inherited from CompoundButton.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
    apiClass = "android.widget.CheckBox",
    detail = "A two-state button that can be either checked or unchecked.")
public class CheckBox extends CompoundButton
{}
