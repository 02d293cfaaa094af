/*
 * Multi-select variant of Choice that also carries an expression for the items that start checked.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass
public class MultipleChoice extends Choice {
	/**
	 * Adds checked, the new state of the clicked item, to the variables SingleChoice declares.
	 * which is the clicked item's position.
	 */
	private static final ScopeVarInfo[] onItemClick_svi = {
		new ScopeVarInfo("checked", "Boolean",
			"The checked state of the clicked item."),
		new ScopeVarInfo("dialog", "*android.content.DialogInterface", ""),
		new ScopeVarInfo("item", "String", "The clicked item."),
		new ScopeVarInfo("items", "String[]", "All items."),
		new ScopeVarInfo("which", "Integer", "Position of the clicked item.")
	};
	/**
	 * Defaults to the expression [ ], an empty list.
	 */
	@AField(initClass="Expression", init="[ ]")
	private Action checked;
}
