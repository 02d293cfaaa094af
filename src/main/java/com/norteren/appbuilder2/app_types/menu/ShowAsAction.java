/*
 * Choice of the showAsAction values for a menu item (always, collapseActionView, ifRoom and
 * never), each with help text. The list is built once in a static initialiser and every instance
 * returns that same list from getItems.
 */
package com.norteren.appbuilder2.app_types.menu;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ShowAsAction extends Choice {
	/**
	 * Static and shared; the static block chains add calls on it to fill it.
	 */
	private static final Items items = new Items();

	static {
		items.add("always", null, "Always place this item in the app bar. "
				+ "Avoid using this unless it's critical that the item always appear in the action bar. "
				+ "Setting multiple items to always appear as action items can result in them overlapping with "
				+ "other UI in the app bar.").add("collapseActionView", null,
						"The action view associated with this action item (as declared by android:actionLayout or"
								+ " android:actionViewClass) is collapsible.")
				.add("ifRoom", null, "Only place this item in the app bar if there is room for it.").add("never", null,
						"Never place this item in the app bar. Instead, list the item in the app bar's overflow menu.");
	}

	@Override
	protected Items getItems() {
		return items;
	}
}
