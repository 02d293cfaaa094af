/*
 * Declares an action that reads the key of a database reference supplied through a single
 * expression field, validated with the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Returns the key for the given DatabaseReference object")
public class GetKey extends AppObject implements Action {

    /**
     * Flagged mustHave and ordered first, the reference starts as an Expression that should
     * evaluate to a DatabaseReference.
     */
    @AField(detail = "A DatabaseReference object", initClass = "Expression", mustHave = true, order = 1)
    private Action ref;

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
