/*
 * Single-select variant of Choice. Its onItemClick sees the dialog, the clicked item, its position
 * and the full item list.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="")
public class SingleChoice extends Choice {
	private static final ScopeVarInfo[] onItemClick_svi = {
		new ScopeVarInfo("dialog", "*android.content.DialogInterface", ""),
		new ScopeVarInfo("item", "String", "The clicked item."),
		new ScopeVarInfo("items", "String[]", "All items."),
		new ScopeVarInfo("which", "Integer", "Position of the clicked item.")
	};
}
