/*
 * A fieldless Action node whose annotation describes a check that evaluates to true when the app
 * may schedule exact alarms.
 */
package com.norteren.appbuilder2.app_types.alarm;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Check if the app can schedule exact alarms. Evaluates to true if yes.")
public class CanSetExact extends AppObject implements Action {

}
