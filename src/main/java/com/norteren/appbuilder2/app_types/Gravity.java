/*
 * A choice of gravity flags drawn from a fixed list of ten values. Several values may be selected
 * at once, and the default is center.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass
public class Gravity extends Choice {

	@Override
	protected Items getItems() {
		return items;
	}

	@Override
	protected String getDefaultValue() {
		return "center";
	}

	@Override
	protected boolean allowMultiple() {
		// Several listed flags may be picked together, for example bottom with center_horizontal.
		return true;
	}

	/**
	 * The list is built once in the static initializer below, and getItems hands this same object
	 * to every Gravity instance.
	 */
	private static final Items items = new Items();
	static {
		// add returns the Items, so the calls chain. Each entry gives the value, a null second
		// argument and the description shown to the user.
		items
		.add("bottom", null, "Push object to the bottom of its container, not changing its size.")
		.add("center", null, "Place the object in the center of its container in both the vertical and horizontal axis, not changing its size.")
		.add("center_horizontal", null, "Place object in the horizontal center of its container, not changing its size.")
		.add("center_vertical", null, "Place object in the vertical center of its container, not changing its size.")
		.add("fill", null, "Grow the horizontal and vertical size of the object if needed so it completely fills its container.")
		.add("fill_horizontal", null, "Grow the horizontal size of the object if needed so it completely fills its container.")
		.add("fill_vertical", null, "Grow the vertical size of the object if needed so it completely fills its container.")
		.add("left", null, "Push object to the left of its container, not changing its size.")
		.add("right", null, "Push object to the right of its container, not changing its size.")
		.add("top", null, "Push object to the top of its container, not changing its size.");
	}

}
