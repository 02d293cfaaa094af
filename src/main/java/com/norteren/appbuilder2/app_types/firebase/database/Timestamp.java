/*
 * Declares a field-less value that the server swaps for its current time, meant as a SetValue
 * value. Validation runs the inherited checks and then the Google-services check.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "A special value that is replaced with the current time on the server. " +
        "It can be used as a value for SetValue.")
public class Timestamp extends AppObject implements Action {

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
