/*
 * Lets a field widget be bound to the CommonNode holding its value.
 */
package com.norteren.appbuilder2.ui.app;

import com.norteren.appbuilder2.app_types.CommonNode;

public interface ValueField {
    void setNode(CommonNode valueNode);
}
