/*
 * Declares a named global variable that can be attached as an activity feature. It has an optional
 * initial expression, persistence switches and a change action. Validation rejects an empty name
 * before any other checks run.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.activity.ActivityFeature;

@AClass(detail = "A global variable that may hold any value.")
public class Variable extends AppObject implements ActivityFeature {

    /**
     * The name is the value field and is required; its initial value is empty, which is why
     * validate checks for emptiness.
     */
    @AField(detail = "The name of the variable.",
            init = "",
            valueField = true,
            mustHave = true)
    private StringValue name;

    @AField(detail = "Initial value of the variable.",
            initClass = "Expression")
    private Action init;

    @AField(detail = "Save the variable value in a persistent storage.",
            init = "true")
    private BooleanValue persist;

    /**
     * This field defaults to true, as persist does.
     */
    @AField(detail = "Remove the persisted value, if any. This is used for debugging.",
            init = "true")
    private BooleanValue removePersistedValue;

    @AField(detail = "An action to execute when the variable value changes.",
            initClass = "Sequence")
    private Action onChange;

    public String getName() {
        return name.getString();
    }

    /**
     * An empty name sets the invalid status and skips super.validate, so only the name error is
     * reported in that case.
     */
    @Override
    public void validate() {
        if(name.isEmpty()) {
            setInvalidStatus(true, "Name must not be empty");
        } else {
            super.validate();
        }
    }
}
