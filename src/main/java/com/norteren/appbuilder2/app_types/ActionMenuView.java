package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

/**
 * Represents a toolbar menu.
 *
 */
@AClass(apiClass = "android.widget.ActionMenuView",
	detail = "A presentation of a series of menu options as a View.")
public class ActionMenuView extends LinearLayout {

}
