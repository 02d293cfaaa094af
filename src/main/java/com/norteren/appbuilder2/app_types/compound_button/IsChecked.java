/*
 * Declares a compound button query action whose behaviour comes wholly from ViewAction; the empty
 * constructor adds nothing.
 */
package com.norteren.appbuilder2.app_types.compound_button;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.view.ViewAction;

@AClass(detail = "Return the checked state of a compound button.")
public class IsChecked extends ViewAction {

 public IsChecked() {
 }

}
