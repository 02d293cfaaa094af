/*
 * Declares the Google sign-in action, with one Sequence slot for a successful sign-in and one for
 * a failed one.
 */
package com.norteren.appbuilder2.app_types.firebase.auth;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Sign in with Google.")
public class SignIn extends AppObject implements Action {

    /**
     * A static one-element array, shared by every instance, naming the scope variable exception
     * with the type string *java.lang.Exception.
     */
    private static final ScopeVarInfo[] onFailed_svi=
            {new ScopeVarInfo("exception", "*java.lang.Exception", "")};
    @AField(initClass="Sequence") private Action onSignedIn;
    @AField(initClass="Sequence") private Action onFailed;
    @Override
    public void validate() {
        // The inherited checks run before the Google-services check.
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
