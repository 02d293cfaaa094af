/*
 * Plain AppObject with no fields, standing for a keep-screen-on option.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class KeepScreenOn extends AppObject {
}
