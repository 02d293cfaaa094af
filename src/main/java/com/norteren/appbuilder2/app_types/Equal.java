/*
 * Action node holding two required actions, each an Expression by default. Its detail says it
 * returns true when their results are equal.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Evaluates two actions and returns true if the two results are equal.")
public class Equal extends AppObject implements Action {
    @AField(initClass="Expression", mustHave = true)
    private Action a;

    @AField(initClass="Expression", mustHave = true)
    private Action b;
}
