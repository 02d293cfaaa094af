/*
 * An action node holding two operand actions, a and b, for logical AND.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Logical AND operation")
public class And extends AppObject implements Action {
	
	@AField(initClass = "Expression", mustHave = true)
	private Action a;

	@AField(initClass = "Expression", mustHave = true)
	private Action b;
}
