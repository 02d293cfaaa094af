/*
 * Progress given as a value out of a maximum; both are integer actions, starting at 0 of 100.
 */
package com.norteren.appbuilder2.app_types.notification;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "")
public class PercentProgress extends Progress {

	@AField(init = "100", initClass = "Integer")
	private Action max;

	@AField(init = "0", initClass = "Integer")
	private Action progress;

}
