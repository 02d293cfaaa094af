/*
 * Editor node for an if-else action: a required expression, followed by the sequences that run
 * when it is true and when it is false.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Evaluate the condition, and then execute either onFalse or onTrue.")
public class Conditional extends AppObject implements Action {

    @AField(initClass = "Expression", mustHave = true, order = 1)
    private Action condition;

    @AField(initClass = "Sequence", order = 2)
    private Action onTrue;

    @AField(initClass = "Sequence", order = 3)
    private Action onFalse;
}
