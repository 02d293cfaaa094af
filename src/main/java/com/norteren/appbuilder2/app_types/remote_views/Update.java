/*
 * An abstract operation that adds a required method name, starting as a String. Subclasses add the
 * value fields passed with that method.
 */
package com.norteren.appbuilder2.app_types.remote_views;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail="")
public abstract class Update extends Operation {
    @AField(mustHave = true, initClass = "String")
    private Action method;
}
