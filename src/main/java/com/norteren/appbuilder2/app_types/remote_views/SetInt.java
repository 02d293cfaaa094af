/*
 * An update operation that adds a required value, starting as an Integer, to the inherited fields.
 */
package com.norteren.appbuilder2.app_types.remote_views;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail="")
public class SetInt extends Update {
    @AField(mustHave = true, initClass = "Integer")
    private Action value;
}
