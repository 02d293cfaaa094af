/*
 * A named function node with a required Sequence body and a name that serves as its value field
 * and is exposed through getName.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.activity.ActivityFeature;

@AClass(detail = "Defines a function as a sequence of Action objects. The function is defined in the global scope as a Javascript function. It may be executed by a Call node or by Javascript code.")
public class Function extends AppObject implements ActivityFeature {

	@AField(mustHave = true, readOnly = true, detail = "The body of the function.")
	private Sequence body;

	@AField(doNotDisplay = true, detail = "The name of the function.", valueField = true)
	private StringValue name;

	public String getName() {
		return name.getString();
	}
	
	@Override
	public void validate() {
		// An empty name is reported and base validation is skipped, so only this message shows.
		// The base checks run only once a name is set.
		if (name.isEmpty()) {
			setInvalidStatus(true, "Name must not be empty");
		}
		else super.validate();
	}

}
