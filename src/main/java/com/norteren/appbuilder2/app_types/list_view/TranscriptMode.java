/*
 * Offers the three fixed ListView transcript modes, alphabetically ordered, each with a
 * description saying when the list scrolls to its bottom, from one list shared by all instances.
 */
package com.norteren.appbuilder2.app_types.list_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class TranscriptMode extends Choice {

	@Override
	protected Items getItems() {
		return items;
	}

	/**
	 * Created before the static block runs, which fills it once when the class loads, so getItems
	 * never returns an empty list.
	 */
	private static final Items items = new Items();

	static {
		// "disabled" is named the default in its own description, though it is listed second of
		// the three.
		items.add("alwaysScroll", null,
				"The list will automatically scroll to the bottom, " + "no matter what items are currently visible.")
				.add("disabled", null, "Disables transcript mode. This is the default value.")
				.add("normal", null,
						"The list will automatically scroll to the bottom "
								+ "when a data set change notification is received and only "
								+ "if the last item is already visible on screen.");
	}
}
