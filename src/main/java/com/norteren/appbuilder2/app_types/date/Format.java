/*
 * Describes an action that formats a date with a pattern, naming java.text.SimpleDateFormat as its
 * API class.
 */
package com.norteren.appbuilder2.app_types.date;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(apiClass="java.text.SimpleDateFormat",
	detail="Return a string representation a date according to a pattern.")
public class Format extends AppObject implements Action {

	/**
	 * Both fields are required. The default pattern yields day name, day, month name, four-digit
	 * year and 24-hour time.
	 */
	@AField(detail="The pattern to use.", initClass="String",
		mustHave=true, init="EEE, d MMM yyyy HH:mm:ss")
	private Action pattern;

	@AField(detail="The date to format.", initClass="CurrentTime",
		mustHave=true)
	private Action date;
}
