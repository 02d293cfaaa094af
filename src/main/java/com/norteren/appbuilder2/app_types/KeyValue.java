/*
 * Declares a key/value pair node whose key and value are both required Action children that start
 * as String nodes.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "A pair (key,value).")
public class KeyValue extends AppObject {
    @AField(
            mustHave = true,
            initClass = "String" )
    private Action key;

    @AField(
            mustHave = true,
            initClass = "String" )
    private Action value;
}
