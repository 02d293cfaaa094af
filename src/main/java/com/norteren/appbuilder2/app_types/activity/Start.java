/*
 * Describes a "start an activity" action node. Its intent is required, and showChooser defaults to
 * true. It has optional onResult and onError sequences. The two static ScopeVarInfo arrays
 * describe a variable named intent, of type android.content.Intent and described as the returned
 * intent, and a variable named error, of type java.lang.Throwable.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="Start an activity.")
public class Start extends AppObject implements Action {
    @AField(initClass="Intent", mustHave=true)
    private Action intent;
    @AField(init="true", initClass="Boolean")
    private Action showChooser;
    
    private final static ScopeVarInfo[] onResult_svi = new ScopeVarInfo[] {
        new ScopeVarInfo("intent", "*android.content.Intent",
            "The returned intent")
    };
    
    @AField(detail="Executed when the calling activity receives a result.", 
        initClass="Sequence")
    private Action onResult;
    
    private final static ScopeVarInfo[] onError_svi = new ScopeVarInfo[] {
        new ScopeVarInfo("error", "*java.lang.Throwable", "")
    };
    
    @AField(detail="Executed if the activity could not be started for some reason, "+
        "usually because the system could not find a matching activity.", initClass="Sequence")
    private Action onError;
    
}
