/*
 * Describes a directory creation action with one required expression slot giving the directory.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Create a directory.")
public class MakeDir extends AppObject implements Action {
    @AField(
            mustHave = true,
            initClass = "Expression"
    )
    private Action file;
}
