/*
 * Declares the action that turns on the database client's offline cache. It takes no fields, and
 * nothing in this class enforces running it before other database calls.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Instruct the database client to maintain an offline cache. " +
        "This should be executed before any other calls to the database.")
public class EnablePersistence extends AppObject implements Action {

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
