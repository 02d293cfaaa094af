/*
 * Declares a search widget type that adds no fields or behaviour of its own beyond LinearLayout.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
		detail = "A widget that provides a user interface for the user to enter a "
				+ "search query and submit a request to a search provider.",
		apiClass = "android.widget.SearchView"
)
public class SearchView extends LinearLayout {
}
