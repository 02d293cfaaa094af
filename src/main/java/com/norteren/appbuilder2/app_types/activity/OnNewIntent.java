/*
 * Handler run when the activity receives a new intent.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail = "Do something when the activity receives a new intent. This may happen if the activity has the launchMode set to 'singleTask' or 'singleTop'.")
public class OnNewIntent extends EventHandler {

    /**
     * Describes one scope variable, named intent, typed android.content.Intent, with an empty
     * third argument.
     */
    private static final ScopeVarInfo[] action_svi =  {
            new ScopeVarInfo("intent", "*android.content.Intent", "")
    };
}
