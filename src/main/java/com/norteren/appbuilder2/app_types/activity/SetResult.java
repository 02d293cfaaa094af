/*
 * Action that sets the activity's result code and an optional intent for the caller.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Set the result of this activity. The result will be returned to the caller activity.")
public class SetResult extends AppObject implements Action {

    /**
     * Required; it starts as Activity.Result.OK. The intent below has no mustHave flag.
     */
    @AField(initClass = "Activity.Result.OK", mustHave = true)
    private Action resultCode;
    @AField(initClass = "Intent")
    private Action intent;
}
