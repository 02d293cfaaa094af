/*
 * Action that shows a notification: a required integer id limited to 1 through 32000, a channel
 * chosen through the notificationChannel pick, and the required notification to display.
 */
package com.norteren.appbuilder2.app_types.notification;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class Show extends AppObject implements Action {

	@AField(mustHave = true, min = "1", max = "32000", initClass = "Integer")
	private Action id;

	@AField(pick = "notificationChannel", initClass = "String")
	private Action channel;

	@AField(mustHave = true, initClass = "Notification")
	private Action notification;

}
