/*
 * Activity event handler for receiving broadcasts, selected by a required filter.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "Receive broadcasts in an activity")
public class OnReceiveBroadcast extends EventHandler {

    /**
     * Typed as Action but initialised as Intent.Filter; it is required and carries order 2.
     */
    @AField(detail = "Selects the Intent broadcasts to be received.", initClass = "Intent.Filter", mustHave = true, order = 2)
    private Action filter;
}
