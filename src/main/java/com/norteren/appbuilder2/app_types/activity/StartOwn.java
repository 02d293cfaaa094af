/*
 * Start variant for an activity inside this app. It adds a required activity name picked from the
 * activityName list and hides showChooser. It also redeclares intent without the mustHave flag
 * that Start sets.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail="Start an activity that belongs to this app.")
public class StartOwn extends Start {
    @AField(initClass="String", mustHave=true, pick="activityName")
    private Action activity;
    @AField(doNotDisplay=true)
    private CommonNode showChooser;
    @AField(initClass="Intent")
    private Action intent;
    
    public String getCardValue() {
        Action _activity = activity;
        // Only a literal string yields card text; any other action, such as an expression, leaves
        // the card value null.
        if (_activity instanceof StringValue) 
            return ((StringValue)_activity).getString();
        else return null;
    }
}
