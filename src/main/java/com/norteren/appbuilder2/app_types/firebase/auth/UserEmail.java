/*
 * Declares a field-less action that yields the signed-in user's email address, which may be null.
 * Its validation runs the inherited checks, followed by the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.auth;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Returns the email address of the current user, " +
        "or null if the user is not signed in or does not have an email address associated with the account.")
public class UserEmail extends AppObject implements Action {
    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
