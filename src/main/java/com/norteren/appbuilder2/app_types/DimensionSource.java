/*
 * Marker type for nodes that can supply a dimension both as attribute text and as an action.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Execution return the dimension value, as an integer.")
public interface DimensionSource extends AttributeSource, Action {
}
