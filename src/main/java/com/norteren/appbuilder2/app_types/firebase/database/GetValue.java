/*
 * Declares the database read action. It takes a path expression, a flag for whether to keep
 * listening, a required Sequence run when data arrives, and an optional Sequence run on failure.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "Retrieve data from the database.")
public class GetValue extends AppObject implements Action {

    @AField(detail = "The path in the database.", initClass = "Expression", mustHave = true, order = 1)
    private Action ref;

    /**
     * Starts as the Boolean true, so unless the user changes it the read keeps listening for later
     * changes.
     */
    @AField(detail = "If true, listen for changes to the database.", init = "true", initClass = "Boolean", order = 2)
    private Action listenForChanges;

    /**
     * The only callback flagged mustHave; the fetched value reaches it through the local variable
     * data.
     */
    @AField(detail = "Action to execute when the data is available. The data is passed as a local variable 'data'.", initClass = "Sequence", mustHave = true, order = 3, types = "Action")
    private Action onDataReady;

    /**
     * Not flagged mustHave, so it may stay empty; the error details reach it through the local
     * variable error.
     */
    @AField(detail = "Action to execute when the database access fails. The error info is passed as a local variable 'error'.", initClass = "Sequence", order = 4, types = "Action")
    private Action onFailure;

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
