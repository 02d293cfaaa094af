/*
 * A Start variant for picking an image, with an optional intent and a required result sequence.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.Intent;

@AClass(detail = "Start an activity to pick an image.")
public class PickImage extends Start {

    /**
     * mustHave is false, so this intent may be left unset.
     */
    @AField(mustHave = false)
    private Intent intent;
    @AField(initClass = "Sequence", mustHave = true)
    private Action onResult;
}
