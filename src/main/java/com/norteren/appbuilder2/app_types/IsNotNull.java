/*
 * Declares an action node with a single required child, created initially as an Expression, whose
 * result is tested for not being null.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Evaluates the action and returns true if the result is not null.")
public class IsNotNull extends AppObject implements Action {

    @AField(
            initClass = "Expression",
            mustHave = true)
    private Action value;
}
