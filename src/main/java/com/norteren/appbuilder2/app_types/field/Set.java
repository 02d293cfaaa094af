/*
 * Describes a field-write action as annotation metadata only. All three slots are required, and no
 * order values are given.
 */
package com.norteren.appbuilder2.app_types.field;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Set the value of a field in an object.")
public class Set extends AppObject implements Action {
    /**
     * Starts from the init text "name", while Get's name slot is set up with initClass "String"
     * instead.
     */
    @AField(
            mustHave = true,
            init = "name",
            detail = "The name of the field."
    )
    private Action name;

    @AField(
            mustHave = true,
            initClass = "Expression",
            detail = "The object in which to set the field."
    )
    private Action object;

    @AField(
            mustHave = true,
            initClass = "Expression",
            detail = "The value to assign to the field."
    )
    private Action value;
}
