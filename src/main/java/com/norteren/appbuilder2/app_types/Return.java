/*
 * An action node holding one required Expression, value, that a function returns.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Return a value from a function.")
public class Return extends AppObject
        implements Action {
    @AField(initClass = "Expression", mustHave = true)
    private Action value;
}
