/*
 * Declares a field-less action that reports whether a user is signed in. Its validation runs the
 * inherited checks and then the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.auth;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Returns true if the user is signed in, or false otherwise.")
public class IsSignedIn extends AppObject implements Action {

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
