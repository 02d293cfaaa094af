/*
 * Declares a CheckedTextView action that takes one required Boolean input. That input defaults to
 * true, so an unchanged action checks the view.
 */
package com.norteren.appbuilder2.app_types.checked_text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.view.ViewAction;

@AClass(detail = "Set the checked state of a CheckedTextView.")
public class SetChecked extends ViewAction {

	@AField(initClass = "Boolean", init = "true", mustHave = true)
	private Action checked;

}
