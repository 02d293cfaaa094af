/*
 * An Action node that holds two child actions: one for when the exact-alarm permission request is
 * granted and one for when it is denied. The annotations give both fields Sequence as their
 * initial class.
 */
package com.norteren.appbuilder2.app_types.alarm;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Request the user to allow the app to schedule exact alarms.")
public class RequestSetExactPermission extends AppObject implements Action {

	@AField(detail="Executed if the permission is granted.", initClass="Sequence")
	private Action onGranted;

	@AField(detail="Executed if the permission is denied.", initClass="Sequence")
	private Action onDenied;
}
