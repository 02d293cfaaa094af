/*
 * Declares the Firebase settings object, which groups an Authentication part and a Messaging part
 * as annotated fields and joins the build as a Buildable.
 */
package com.norteren.appbuilder2.app_types.firebase;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.firebase.settings.Authentication;
import com.norteren.appbuilder2.app_types.firebase.settings.Messaging;
import com.norteren.appbuilder2.app_types_extra.Utils;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail = "Firebase settings")
public class Settings extends AppObject implements Buildable {

    @AField
    private Authentication authentication;

    @AField
    private Messaging messaging;

    @Override
    public void validate() {
        // The base validation runs only when the Google-services check returns true, whereas the
        // Firebase actions run the base validation first and then the check.
        if (Utils.requireGoogleServices(this))
            super.validate();
    }

    @Override
    public void build(BuildContext context) {

    }
}
