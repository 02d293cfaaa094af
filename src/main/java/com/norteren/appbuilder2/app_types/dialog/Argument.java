/*
 * An action with no fields that stands for the argument of the dialog.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="The argument of the dialog.")
public class Argument extends AppObject implements Action {

}
