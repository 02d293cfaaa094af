/*
 * Refers to an existing menu resource; its item count is unknown and reported as -1.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass( detail = "Reference to a menu resource")
public class MenuReference extends ResourceReference implements MenuSource {

    @Override
    protected String getExpectedType() {
        return "menu";
    }

    public int getItemCount() { return -1; }
}
