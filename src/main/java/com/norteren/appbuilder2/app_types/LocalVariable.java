/*
 * Declares a named local variable with an optional initial expression, and marks itself invalid
 * when the name is empty.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Create a local variable in the current scope.")
public class LocalVariable extends AppObject implements Action {
    @AField(detail="The name of the variable.", doNotDisplay=true, valueField=true)
    private StringValue name;
    @AField(detail="The initial value of the variable.", initClass="Expression")
    private Action init;
    
    public String getName() { return name.getString(); }
    
    @Override
    public void validate() {
        super.validate();
        // Runs after the superclass checks.
        if (name.isEmpty()) setInvalidStatus(true, "Name must not be empty");
    }
}
