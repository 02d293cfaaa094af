/*
 * Declares the editable fields shared by animation nodes, each held as an Action: a required
 * duration that starts at 1000 milliseconds, an optional listener, and a repeat count that starts
 * at 1.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
    apiClass = "android.view.animation.Animation", 
    detail = "The base class for all animations."
)
public abstract class Animation extends AppObject implements Action {
    @AField(
            detail = "Duration in milliseconds.",
            init = "1000",
            initClass = "Integer",
            mustHave = true
    ) private Action duration;

    @AField(initClass = "Animation.Listener")
    private Action listener;

    @AField(detail = "Repeat animation given number of times.",
            init = "1",
            initClass = "Integer")
    private Action repeatCount;
}
