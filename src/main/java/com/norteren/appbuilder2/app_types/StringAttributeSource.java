/*
 * Marks string-valued attribute sources that can also serve as actions.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
  detail = "Execution returns the string value for this source."
)
public interface StringAttributeSource extends AttributeSource, Action {
}
