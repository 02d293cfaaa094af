/*
 * An action that shows a dialog, optionally passing it an argument expression.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail="Show a dialog.")
public class Show extends AppObject implements Action {

	/**
	 * The dialog is picked by name rather than typed. It is hidden from display and must be set.
	 */
	@AField(doNotDisplay=true, valueField=true, 
		pick="dialog", mustHave=true)
	private StringValue dialog;
	
	@AField(initClass="Expression")
	private Action argument;
}
