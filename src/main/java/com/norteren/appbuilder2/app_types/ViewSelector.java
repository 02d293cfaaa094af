/*
 * Models a frame layout rendered with a custom selector tag that shows one child.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "A container that displays only one child at a time.")
public class ViewSelector extends FrameLayout {
	@Override
	protected String getTagName() {
		return "com.norteren.ab.ViewSelector";
	}	
}
