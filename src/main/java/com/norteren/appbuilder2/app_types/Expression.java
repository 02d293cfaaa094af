/*
 * A script whose code is the single required string in its value field, which getCode returns.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Execute a one-line JavaScript code.")
public class Expression extends Script {

	@AField(types = {"string"}, valueField = true, doNotDisplay = true, mustHave = true) 
	private StringValue text;
	
	@Override
	protected String getCode() {
		// The stored text is returned as it is, with no trimming or wrapping here.
		return text.getString();
	}

}
