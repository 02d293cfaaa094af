/*
 * An event handler that can serve as an activity feature, identified by its required eventName
 * value. action_svi lists the scope variables data and name, which ScopeVariable finds through a
 * field name plus _svi.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.activity.ActivityFeature;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="")
public class OnEvent extends EventHandler
        implements ActivityFeature {

    @AField(valueField = true, doNotDisplay = true, mustHave = true)
    private StringValue eventName;

    private static final ScopeVarInfo[] action_svi = new ScopeVarInfo[] {
        new ScopeVarInfo("data", "Array of objects",
                "Parameters passed with the event."),
        new ScopeVarInfo("name", "String",
                "The event name.")
    };
}
