/*
 * Describes a field-read action as annotation metadata only, with no logic of its own. object and
 * name are required, defaultValue is optional, and the order values place the three slots as
 * object, name, default.
 */
package com.norteren.appbuilder2.app_types.field;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Get a field value from an object.")
public class Get extends AppObject implements Action {
    @AField(
            mustHave = true,
            order = 1,
            initClass = "Expression",
            detail = "The object from which to get the field."
    )
    private Action object;

    @AField(
            mustHave = true,
            order = 2,
            initClass = "String",
            detail = "The name of the field."
    )
    private Action name;

    /**
     * The only optional slot, since mustHave is not set.
     */
    @AField(
            order = 3,
            initClass = "Expression",
            detail = "The default value to return if the field is not defined."
    )
    private Action defaultValue;
}
