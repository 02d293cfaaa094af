/*
 * Declares a view action that sets a text view's text from a required Action. That Action starts
 * as a String object.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.view.ViewAction;

@AClass(detail = "")
public class SetText extends ViewAction {

    @AField(initClass = "String", mustHave = true)
    private Action text;
}
