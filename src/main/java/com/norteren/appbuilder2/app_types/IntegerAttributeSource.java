/*
 * Combines an attribute source with an action whose execution returns an integer value.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Execution returns the integer value for this source.")
public interface IntegerAttributeSource extends AttributeSource, Action {

}
