/*
 * Describes a dialog button with a required label, an optional click sequence and an optional
 * style. Unlike most types here, it is not itself an Action.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StyleSource;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass
public class Button extends AppObject {
	/**
	 * These are the variables visible inside onClick. All three are filled only when the dialog
	 * has a choice field. checkedState covers every item in the list, while the other two cover
	 * only the checked ones.
	 */
	private static final ScopeVarInfo[] onClick_svi = {
		new ScopeVarInfo("checkedItems", "Array of strings",
			"If the dialog has 'choice' field set, this array contains "
			+ "the checked items."),
		new ScopeVarInfo("checkedPositions", "Array of integers",
			"If the dialog has 'choice' field set, this array contains "
			+ "positions of the checked items in the choice list."),
		new ScopeVarInfo("checkedState", "Array of boolean",
			"If the dialog has 'choice' field set, this array contains "
			+ "the checked state of all items in the choice list.")
	};

	/**
	 * Only text is marked mustHave, so onClick and style may be left unset.
	 */
	@AField(initClass="String", mustHave=true)
	private Action text;

	@AField(initClass="Sequence")
	private Action onClick;

	@AField(initClass="Style")
	private StyleSource style;
}
