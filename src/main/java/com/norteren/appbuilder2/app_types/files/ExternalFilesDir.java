/*
 * Describes an action for the app's external files directory, with no fields to configure.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Returns the app's external files directory.")
public class ExternalFilesDir extends AppObject implements Action {
}
