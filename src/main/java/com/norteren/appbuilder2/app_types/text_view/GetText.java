/*
 * Declares a view action that reads a text view's text, adding nothing to ViewAction.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.view.ViewAction;

@AClass(detail = "")
public class GetText extends ViewAction {
}
