/*
 * Choice of banner ad sizes offering six fixed names, from BANNER to SMART_BANNER.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class AdSize extends Choice {

	@Override
	protected Items getItems() {
		return items;
	}

	/**
	 * Built once in the static block and shared by every instance through getItems.
	 */
	private final static Items items;

	static {
		items = new Items();
		items
				.add("BANNER", null, "")
				.add("FULL_BANNER", null, "")
				.add("LARGE_BANNER", null, "")
				.add("LEADERBOARD", null, "")
				.add("MEDIUM_RECTANGLE", null, "")
				.add("SMART_BANNER", null, "");
	}
}
