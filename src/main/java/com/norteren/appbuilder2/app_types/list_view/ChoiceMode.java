/*
 * Offers the four fixed ListView choice modes, each a name with a description, from one shared
 * list built when the class loads.
 */
package com.norteren.appbuilder2.app_types.list_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ChoiceMode extends Choice {

	@Override
	protected Items getItems() {
		return items;
	}

	/**
	 * Declared before the static block, so it already exists when that block adds to it; every
	 * instance returns this same list.
	 */
	private static final Items items = new Items();

	static {
		// Each add returns the list itself, so the calls chain; the names are kept in alphabetical
		// order and none has a second value.
		items.add("multipleChoice", null, "The list allows multiple choices.")
				.add("multipleChoiceModal", null,
						"The list allows multiple choices in a custom "
								+ "selection mode.")
				.add("none", null, "Normal list that does not indicate choices.")
				.add("singleChoice", null, "The list allows up to one choice.");
	}
}
