/*
 * A local variable bound by position to a function argument. The init field it inherits is kept
 * out of the display.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Binds a name to a function argument. " +
        "Should only be used inside a Function body." +
        " The first Argument node binds to the first argument," +
        " the second Argument node binds to the second argument," +
        " and so on. Use LocalVariable.Get to obtain the value.")
public class Argument extends LocalVariable implements Action {
    @AField(doNotDisplay = true)
    private StringValue init;
}
