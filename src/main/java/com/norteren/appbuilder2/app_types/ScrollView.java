/*
 * Registers a scrolling container type that inherits all fields and behaviour from FrameLayout.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
		detail = "A view group that allows the view hierarchy placed within it to be scrolled.",
		apiClass = "android.widget.ScrollView"
		)
public class ScrollView extends FrameLayout {
}
