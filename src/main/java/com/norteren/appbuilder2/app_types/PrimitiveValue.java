/*
 * Abstract, hidden CommonNode that is also an Action; declares no members.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(hidden = true)
public abstract class PrimitiveValue extends CommonNode
    implements Action {
}
