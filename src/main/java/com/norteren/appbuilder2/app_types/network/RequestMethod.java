/*
 * Choice action offering the nine HTTP method names, all with empty help text. Like ShowAsAction,
 * it builds its list once in a static block and returns that shared instance from getItems.
 */
package com.norteren.appbuilder2.app_types.network;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;
import com.norteren.appbuilder2.app_types.ChoiceAction;

@AClass(detail = "")
public class RequestMethod extends ChoiceAction {
	private static final Choice.Items items = new Choice.Items();

	static {
		items.add("CONNECT", null, "").add("DELETE", null, "")
				.add("GET", null, "").add("HEAD", null, "")
				.add("OPTIONS", null, "").add("PATCH", null, "")
				.add("POST", null, "").add("PUT", null, "")
				.add("TRACE", null, "");
	}

	@Override
	protected Choice.Items getItems() {
		return items;
	}
}
