/*
 * Action node that runs a required body sequence, with optional error and completion sequences.
 * The error handler sees the caught throwable as a scope variable.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail = "Try to execute an action and catch exceptions.")
public class Try extends AppObject implements Action {

    /**
     * Scope variables for onError, named after that field as in View; "error" holds the thrown
     * Throwable.
     */
    private static final ScopeVarInfo[] onError_svi = {
            new ScopeVarInfo("error", "*java.lang.Throwable", "")
    };

    @AField(mustHave = true, initClass = "Sequence")
    private Action body;

    @AField(initClass = "Sequence")
    private Action onError;

    @AField(initClass = "Sequence")
    private Action onDone;

}
