/*
 * Describes an action that yields a file from a required name and an optional parent. Inside this
 * package the name File refers to this class, not to java.io.File.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Returns a java.io.File object")
public class File extends AppObject implements Action {
    @AField(
            mustHave = true,
            initClass = "Expression",
            detail = "The file name"
    )
    private Action name;

    @AField(
            initClass = "Expression",
            detail = "The parent file"
    )
    private Action parent;
}
