/*
 * Holds two required Expression operands, a and b, for a logical OR; the class stores them without
 * evaluating anything.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Logical OR operation.")
public class Or extends AppObject
        implements Action {

    @AField(initClass = "Expression", mustHave = true)
    private Action a;

    @AField(initClass = "Expression", mustHave = true)
    private Action b;
}
