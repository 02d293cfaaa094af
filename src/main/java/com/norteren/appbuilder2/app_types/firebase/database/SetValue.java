/*
 * Declares the database write action, inheriting the task callbacks and adding a required
 * reference and a required new value, ordered in that sequence.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.firebase.TaskAction;

@AClass(detail = "Set a value in the database.")
public class SetValue extends TaskAction {
    @AField(detail = "A DatabaseReference object", initClass = "Expression", mustHave = true, order = 1)
    private Action ref;
    @AField(detail = "The new value", initClass = "Expression", mustHave = true, order = 2)
    private Action value;
}
