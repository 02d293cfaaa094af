/*
 * Declares the Google sign-out action, which has no fields. Its validation runs the inherited
 * checks and then the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.auth;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Sign out with Google.")
public class SignOut extends AppObject implements Action {

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
