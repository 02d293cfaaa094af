/*
 * Describes a temporary-file creation action as annotation metadata. Prefix and suffix are
 * required strings, and directory is optional.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Create a temporary file.")
public class CreateTempFile extends AppObject implements Action {
    @AField(
            order = 1,
            mustHave = true,
            initClass = "String"
    )
    private Action prefix;

    @AField(
            order = 2,
            mustHave = true,
            initClass = "String"
    )
    private Action suffix;

    /**
     * Optional, since mustHave is not set.
     */
    @AField(
            order = 3,
            initClass = "Expression"
    )
    private Action directory;
}
