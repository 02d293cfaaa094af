/*
 * A callback applied to one node at a time that returns a boolean result.
 */
package com.norteren.appbuilder2.app_types_extra;

import com.norteren.appbuilder2.app_types.CommonNode;

public interface NodeVisitor {
  boolean visit(CommonNode node);
}
