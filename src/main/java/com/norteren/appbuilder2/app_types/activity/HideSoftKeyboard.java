/*
 * Action type with no fields, for hiding the on-screen keyboard.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Hide the on-screen keyboard.")
public class HideSoftKeyboard extends AppObject implements Action {
}
