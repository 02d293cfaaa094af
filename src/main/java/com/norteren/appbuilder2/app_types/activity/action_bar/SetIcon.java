/*
 * Action node that sets the action bar icon; its one required field starts out as a
 * DrawableReference.
 */
package com.norteren.appbuilder2.app_types.activity.action_bar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Set the icon in the action bar.")
public class SetIcon extends AppObject implements Action {
    @AField(mustHave = true, initClass = "DrawableReference")
    private Action icon;
}
