/*
 * Choice that lists the allowed "state" tokens of a soft input mode, one item per token with its
 * description. The item list is built once in a static field and shared through getItems. The
 * default value, stateUnspecified, is also the fallback that SoftInputMode uses when no token
 * starts with "state".
 */
package com.norteren.appbuilder2.app_types.activity.soft_input_mode;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail="")
public class State extends Choice {
    private static final Items items = new Items()
        .add("stateUnspecified", null, "Not specified, use what the system thinks is best.")
        .add("stateUnchanged", null, "Leave the soft input window as-is, in whatever "+
           "state it last was.")
        .add("stateHidden", null, "Make the soft input area hidden when normally "+
            "appropriate (when the user is navigating forward to your window).")
        .add("stateAlwaysHidden", null, "Always make the soft input area hidden when"+
            " this window has input focus.")
        .add("stateVisible", null, "Make the soft input area visible when normally "+
            "appropriate (when the user is navigating forward to your window).")
        .add("stateAlwaysVisible", null, "Always make the soft input area visible "+
        "when this window has input focus.");
    
        
    @Override
    protected String getDefaultValue() {
        // Must match the "stateUnspecified" fallback in SoftInputMode's two parsers so an omitted
        // state part and a fresh choice agree.
        return "stateUnspecified";
    }

    protected Items getItems() {
        return items;
    }   
}
