/*
 * Action that sets the activity's content view, with an optional view and a flag for skipping
 * decor views.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Set the activity's content view.")
public class SetContentView extends AppObject implements Action {

    /**
     * Both fields are typed as Action rather than as value types. view starts as a RelativeLayout,
     * and ignoreDecor starts as Boolean true.
     */
    @AField(initClass = "RelativeLayout", detail = "The content view. If this field is not set, the activity's contentView field is used.")
    private Action view;
    @AField(init = "true", initClass = "Boolean", detail = "Do not create the views for the navigation drawer and toolbar.")
    private Action ignoreDecor;
}
