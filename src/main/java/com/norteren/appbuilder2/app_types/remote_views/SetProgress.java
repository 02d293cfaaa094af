/*
 * An update operation with a required maximum and a required current value. Their initial values
 * of 100 and 0 mean a new instance starts at 0 of 100.
 */
package com.norteren.appbuilder2.app_types.remote_views;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail="")
public class SetProgress extends Update {
    @AField(mustHave = true, initClass = "Integer", init = "100")
    private Action max;

    @AField(mustHave = true, initClass = "Integer", init = "0")
    private Action value;
}
