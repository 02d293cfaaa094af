/*
 * Declares, through annotated fields only, an action that builds a PendingIntent to launch an
 * activity: a required intent, optional flags and a request code whose declared initial value is
 * 101.
 */
package com.norteren.appbuilder2.app_types.pending_intent;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Make a PendingIntent that starts an activity.")
public class StartActivity extends AppObject implements Action {
    @AField(mustHave = true, initClass = "Intent.OwnActivity")
    private Action intent;

    @AField(initClass = "Intent.Flags")
    private Action flags;

    @AField(init = "101", initClass = "Integer")
    private Action requestCode;
}
