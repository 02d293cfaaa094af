/*
 * Abstract editor description of a two-state button, built on Button, with an event action that
 * runs when the checked state changes and an action that supplies the checked state at runtime.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail = "A button with two states, checked and unchecked. When the button is pressed or" +
        " clicked, the state changes automatically.",
        apiClass = "android.widget.CompoundButton"
)
public abstract class CompoundButton extends Button {

    @AField(group = "event", detail = "Executed when the checked state is changed.", initClass = "Sequence")
    private Action onCheckedChange;

    /**
     * Describes the two variables available to the onCheckedChange action: the view and the new
     * Boolean checked state.
     */
    private final static ScopeVarInfo[] onCheckedChange_svi = new ScopeVarInfo[] {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
            new ScopeVarInfo("isChecked", "Boolean", "The new 'checked' state")
    };

    @AField(group = "runtimeValue", detail = "The runtime value of the checked state.", initClass = "Variable.Get")
    private Action checkedValue;
}
