/*
 * Declares a reload action whose only setting is a required Action initialised from
 * View.Reference.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class Reload extends AppObject implements Action {
    @AField(
            initClass = "View.Reference",
            mustHave = true)
    private Action viewId;
}
