/*
 * Abstract base for event handlers, holding one required action that is a Sequence by default.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass
public abstract class EventHandler extends AppObject {
    @AField(initClass="Sequence", mustHave = true)
    private Action action;
}
