/*
 * Declares an action that reads a static variable. It holds only the variable's name as a
 * StringValue and checks that name before the inherited validation runs.
 */
package com.norteren.appbuilder2.app_types.static_variable;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StaticVariable;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Get the value of a static variable.")
public class Get extends AppObject implements Action {

    @AField(doNotDisplay = true, valueField = true, pick = "staticVarName")
    private StringValue name;

    public void validate() {
        // A null name is passed on as an empty string, so validateName still runs.
        // super.validate() runs only when validateName returns true.
        if (StaticVariable.validateName(this, name == null ? "" : name.getString()))
            super.validate();
    }
}
