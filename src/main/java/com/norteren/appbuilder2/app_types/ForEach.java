/*
 * An action node that pairs a required object, which starts as an Expression, with a required
 * Sequence action. The object comes first in order.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass
public class ForEach extends AppObject implements Action {

    @AField(initClass = "Expression", mustHave = true, order = 1)
    private Action object;

    @AField(initClass = "Sequence", mustHave = true, order = 2)
    private Action action;

}
