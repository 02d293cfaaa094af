/*
 * Action node that sets the action bar title; its one required field starts out as an empty
 * String.
 */
package com.norteren.appbuilder2.app_types.activity.action_bar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Set the title in the action bar.")
public class SetTitle extends AppObject implements Action {
    @AField(mustHave = true, initClass = "String", init = "")
    private Action title;
}
