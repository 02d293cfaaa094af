/*
 * Action node that converts the value of its required expression field to a string.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Convert a value to a string.")
public class ToString extends AppObject implements Action {

    @AField(mustHave = true,
            initClass = "Expression"
    )
    private Action value;

}
