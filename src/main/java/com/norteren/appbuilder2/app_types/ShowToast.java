/*
 * An action that shows a toast with a required message, created as a String, and a displayLonger
 * flag initialised to true.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
	detail = "Show a toast, which is a view containing a quick little message for the user.",
	apiClass = "android.widget.Toast"
)
public class ShowToast extends AppObject implements Action {

  @AField(init = "true")
	private BooleanValue displayLonger;

  @AField(mustHave = true, initClass = "String")
	private Action message;
	
}
