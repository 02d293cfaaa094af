/*
 * Marker type for actions that can also serve as an attribute value, where execution yields an
 * integer resource id.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Execution returns an integer resource id.")
public interface StyleSource extends AttributeSource, Action {
}
