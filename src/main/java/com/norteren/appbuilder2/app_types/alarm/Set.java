/*
 * An alarm-setting Action node with one string field and five child actions. The string names the
 * receiver to invoke. The child actions supply an optional intent, the trigger time, a repeat
 * period, the scheduling method and the alarm type.
 */
package com.norteren.appbuilder2.app_types.alarm;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Set an alarm. When an alarm goes off, it invokes a receiver.")
public class Set extends AppObject implements Action
{
	/**
	 * The receiver is picked from the "receiver" list, is required, and starts as an empty string.
	 */
	@AField(pick = "receiver", mustHave = true, init = "")
	private StringValue receiver;

	@AField(initClass = "Intent")
	private Action intent;

	@AField(types = "Action", initClass = "Expression", mustHave = true)
	private Action time;

	/**
	 * The period starts as the expression 60*1000, which evaluates to 60000.
	 */
	@AField(types = "Action", initClass = "Expression", initParam = "60*1000")	
	private Action period;

	/**
	 * The method and type are picked from the lists named values4 and values5, with defaults "set"
	 * and "RTC".
	 */
	@AField(values = "values4", init = "set", initClass = "String", mustHave = true)
	private Action method;

	@AField(values = "values5", init = "RTC", initClass = "String", mustHave = true)
	private Action type;
}
