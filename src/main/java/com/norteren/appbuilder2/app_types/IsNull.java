/*
 * Declares the null-test counterpart of IsNotNull: one required Action child, initially an
 * Expression.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Evaluates the action and returns true if the result is null.")
public class IsNull extends AppObject implements Action {

    @AField(
            initClass = "Expression",
            mustHave = true)
    private Action value;
}
