/*
 * Declares a field-less action that yields the current user id. Validation performs the inherited
 * checks and then the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.auth;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Returns the user id, or null if the user is not signed in.")
public class UserId extends AppObject implements Action {

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
