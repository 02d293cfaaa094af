/*
 * Abstract base for a dialog's choice list. It holds the required item list and the sequence run
 * when an item is clicked.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass
public abstract class Choice extends AppObject {

	@AField(initClass="ActionList", mustHave=true)
	private Action items;
	@AField(initClass="Sequence")
	private Action onItemClick;

}
