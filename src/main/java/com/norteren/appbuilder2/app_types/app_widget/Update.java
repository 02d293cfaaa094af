/*
 * Declares an action with three required fields: an appWidget action starting as an empty String,
 * a layout action starting as a LayoutReference, and a read-only list of RemoteViews.Operation
 * updates.
 */
package com.norteren.appbuilder2.app_types.app_widget;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass
public class Update extends AppObject implements Action {

    @AField(initClass = "String", init = "", mustHave = true)
    private Action appWidget;

    @AField(initClass = "LayoutReference", mustHave = true)
    private Action layout;

    @AField(elemType = "RemoteViews.Operation", readOnly = true, mustHave = true)
    private com.norteren.appbuilder2.app_types.List updates;
}
