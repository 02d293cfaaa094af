/*
 * Declares an action that joins strings. It holds its parts as a List whose element type is
 * declared as Action.
 */
package com.norteren.appbuilder2.app_types.string;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.List;

@AClass(detail = "Concatenate strings.")
public class Concat extends AppObject implements Action {

    /**
     * Because the element type is Action, each part can be any action object.
     */
    @AField(mustHave = true, readOnly = true, elemType = "Action")
    private List values;

}
