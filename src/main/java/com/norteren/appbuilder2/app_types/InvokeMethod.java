/*
 * Declares an obsolete action node that names a feature and a method, both required. It also holds
 * a read-only list of Action parameters and an onReturn action that starts as a Sequence.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass (isObsolete = true)
public class InvokeMethod extends AppObject implements Action {

    @AField(mustHave = true)
    private StringValue feature;

    @AField(mustHave = true)
    private StringValue method;

    @AField(elemType = "Action", readOnly = true)
    private List parameters;

    @AField(initClass = "Sequence")
    private Action onReturn;
}
