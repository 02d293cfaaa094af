/*
 * Declares a field-less action that yields the current user object, or null when nobody is signed
 * in. Validation runs the inherited checks, then the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.auth;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Returns the current user. " +
        "The returned value is a FirebaseUser object, or null if the user is not signed in.")
public class User extends AppObject implements Action {

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
