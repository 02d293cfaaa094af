/*
 * A spinner widget type that inherits everything from AbsSpinner and adds nothing.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
	detail = "A view that displays one child at a time and lets the user pick among them.",
	apiClass = "android.widget.Spinner"
)
public class Spinner extends AbsSpinner {
}
