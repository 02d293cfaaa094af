/*
 * Logical NOT node: the class only declares its single required operand, an expression by default.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="A logial NOT operation. Evaluates the action and returns the logical inverse of the result.")
public class Not extends AppObject implements Action {
    @AField(detail="Logical NOT operation. Converts true to false and false to true.", mustHave=true, initClass="Expression", order=1)
    private Action value;
}
