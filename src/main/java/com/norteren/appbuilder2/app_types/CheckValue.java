/*
 * A check action with one required value, an Expression by default, plus one optional action per
 * outcome, e.g. null, zero, true, empty string or other.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Check a value.")
public class CheckValue extends AppObject implements Action
{
    /**
     * Required and shown first; every on* action below is optional.
     */
    @AField(initClass="Expression", mustHave=true, order=1)
    private Action value;
    
    @AField private Action onEmptyString;
    
    @AField private Action onFalse;
    
    @AField private Action onFunction;
    
    @AField private Action onNegative;
    
    @AField private Action onNonEmptyString;
    
    @AField private Action onNonNegative;
    
    @AField private Action onNonNull;
    
    @AField private Action onNonPositive;
    
    @AField private Action onNonZero;
    
    @AField private Action onNull;
    
    @AField private Action onNullOrUndefined;
    
    @AField private Action onObject;
    
    @AField private Action onOther;
    
    @AField private Action onPositive;
    
    @AField private Action onTrue;
    
    @AField private Action onUndefined;
    
    @AField private Action onZero;
}
