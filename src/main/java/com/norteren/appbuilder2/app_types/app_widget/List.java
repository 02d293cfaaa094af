/*
 * Declares an action that evaluates to an array of widget ids, with one required appWidget action
 * whose initial value is an empty String.
 */
package com.norteren.appbuilder2.app_types.app_widget;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Evaluates to an array of widget ids")
public class List extends AppObject implements Action {

    @AField(initClass = "String", init = "", mustHave = true)
    private Action appWidget;
}
