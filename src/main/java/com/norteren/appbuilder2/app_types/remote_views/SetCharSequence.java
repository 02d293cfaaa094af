/*
 * An update operation that adds a required value, starting as a String, to the inherited view,
 * remote views and method fields.
 */
package com.norteren.appbuilder2.app_types.remote_views;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail="")
public class SetCharSequence extends Update {
    @AField(mustHave = true, initClass = "String")
    private Action value;

}
