/*
 * Describes an action that gets a URI for a file through a file provider, as annotation metadata.
 * The provider and file are required, and a display name can be given.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Get a URI for a file")
public class GetUri extends AppObject implements Action {

    /**
     * The annotation sets canEdit to false and names a pick source, fileProvider, for this slot.
     */
    @AField(
            mustHave = true,
            canEdit = "false",
            init = "",
            types = "string",
            pick = "fileProvider",
            initClass = "String"
    )
    private Action fileProvider;

    @AField(
            mustHave = true,
            order = 1,
            initClass = "Expression"
    )
    private Action file;

    /**
     * Optional, since mustHave is not set.
     */
    @AField(
            initClass = "String",
            detail = "The filename to be displayed. This can be used if the original filename is undesirable."
    )
    private Action displayName;
}
