/*
 * Handler for a selected menu item, tied to one item through a required IdReference.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.IdReference;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail = "Do something when the user clicks on a menu item.")
public class OnMenuItemSelected extends EventHandler {

    @AField(initClass = "IdReference", mustHave = true)
    private IdReference itemId;

    /**
     * Describes one scope variable, named item, typed android.view.MenuItem, with an empty third
     * argument.
     */
    private static final ScopeVarInfo[] action_svi =  {
            new ScopeVarInfo("item", "*android.view.MenuItem", "")
    };
}
