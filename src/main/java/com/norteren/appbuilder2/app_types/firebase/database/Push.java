/*
 * Declares the action that creates a new child key under a database reference given as an
 * expression.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Create a new key in the database")
public class Push extends AppObject implements Action {

    /**
     * Flagged mustHave and ordered first; the new key is created as a child of this reference.
     */
    @AField(detail = "A DatabaseReference object. The new key will be a child in this object.", initClass = "Expression", mustHave = true, order = 1)
    private Action ref;

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
