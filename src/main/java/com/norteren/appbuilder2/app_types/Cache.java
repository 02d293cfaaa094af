/*
 * An action node with one required onPrepare Sequence, which gets a key scope variable and should
 * give back the value for that key.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="An object that automatically creates fields when they are missing. "
        + "If a field is missing, the onPrepare is executed, which should return "
        + "the value.")
public class Cache extends AppObject implements Action
{
    /**
     * Describes the one scope variable, the String key, that is available to onPrepare.
     */
    private static final ScopeVarInfo[] onPrepare_svi = new ScopeVarInfo[]
    {
       new ScopeVarInfo("key","String","The key for which to prepare the value.")
    };
    
    @AField(detail="Executed when the cache does not yet have the "
    + "requested field. Should return the value for the given key.", 
	        mustHave = true, initClass = "Sequence")
    private Action onPrepare;

}
