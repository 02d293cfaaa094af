/*
 * A ViewSelector variant that differs only in the tag name it emits.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass( detail = "A ViewSelector that is controlled by a navigation drawer.")
public class NavigationDrawerSelector extends ViewSelector {

    @Override
    protected String getTagName() {
        return "com.norteren.support7.NavigationDrawerSelector";
    }
}
