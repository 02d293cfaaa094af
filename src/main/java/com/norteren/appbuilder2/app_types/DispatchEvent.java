/*
 * Action node describing an event to dispatch. It holds a required name, an app-wide flag that
 * defaults to true, and optional data that starts as an Array.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass
public class DispatchEvent extends AppObject implements Action {
    @AField(initClass="String", mustHave = true)
    private Action name;

    @AField(detail="If true, the event will be dispatched to all app components (all activities, services, etc.)", init = "true")
    private BooleanValue appWide;

    @AField(initClass="Array")
    private Action data;

}
