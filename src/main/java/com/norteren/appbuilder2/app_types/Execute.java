/*
 * Declares an obsolete action node that holds one required action, which starts as an Expression,
 * as its value.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(isObsolete = true, detail = "Obsolete, do not use.")
public class Execute extends AppObject implements Action {

    @AField(mustHave = true, initClass = "Expression")
    private Action value;
    
}
