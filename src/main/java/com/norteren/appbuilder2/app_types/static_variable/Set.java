/*
 * Declares an action that assigns a static variable. It pairs the variable's name with an Action
 * that supplies the value, and checks the name before the inherited validation runs.
 */
package com.norteren.appbuilder2.app_types.static_variable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StaticVariable;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Set the value of a static variable.")
public class Set extends AppObject implements Action {

    @AField(doNotDisplay = true, valueField = true, mustHave = true, init = "", pick = "staticVarName")
    private StringValue name;

    /**
     * The value is itself an Action, so an expression object can supply it.
     */
    @AField(initClass = "Expression", mustHave = true)
    private Action value;

    public void validate() {
        // The inherited validate() runs only when StaticVariable.validateName accepts the name.
        if (StaticVariable.validateName(this, name.getString()))
            super.validate();
    }
}
