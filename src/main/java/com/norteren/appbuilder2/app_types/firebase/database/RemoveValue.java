/*
 * Declares the database remove action, inheriting the four task callbacks and adding a required
 * reference to the value to delete.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.firebase.TaskAction;

@AClass(detail = "Remove a value from the database.")
public class RemoveValue extends TaskAction {
    @AField(detail = "A DatabaseReference object that points to a value to be removed.", initClass = "Expression", mustHave = true, order = 1)
    private Action ref;
}
