/*
 * Activity feature that repeats an action on a fixed period, optionally only while the activity is
 * visible.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;

@AClass(detail = "An action that is executed periodically. After the activity is destroyed, the action is no longer executed.")
public class PeriodicAction extends AppObject implements ActivityFeature {

    /**
     * Required; it starts as a Sequence so that several steps can run on each tick.
     */
    @AField(initClass = "Sequence", mustHave = true, detail = "The action to execute.")
    private Action action;
    @AField(detail = "If true, the action is executed only when the activity is visible.")
    private BooleanValue whenVisible;
    /**
     * The period is an Action rather than a plain number, initialised from Integer with the value
     * 1000. It is in milliseconds, so 1000 gives a one-second period.
     */
    @AField(initClass = "Integer", mustHave = true, init = "1000", detail = "Period in milliseconds. A value of 1000 means a 1 second delay.")
    private Action period;
}
