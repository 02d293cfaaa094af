/*
 * Gives Firebase task actions a shared set of four callback slots, for failure, success,
 * cancellation and completion. Each slot starts as a Sequence of actions.
 */
package com.norteren.appbuilder2.app_types.firebase;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass
abstract public class TaskAction extends AppObject implements Action {
    /**
     * All four slots carry the same annotation, so a new callback slot should copy it to get the
     * same Sequence default and Action type filter.
     */
    @AField(initClass = "Sequence", types = "Action")
    private Action onFailure;
    @AField(initClass = "Sequence", types = "Action")
    private Action onSuccess;
    @AField(initClass = "Sequence", types = "Action")
    private Action onCanceled;
    @AField(initClass = "Sequence", types = "Action")
    private Action onComplete;
}
