/*
 * A node usable as a menu attribute that can report its item count.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass( detail="Execution returns an integer menu resource id.")
public interface MenuSource extends AttributeSource, Action {
    int getItemCount();
}
