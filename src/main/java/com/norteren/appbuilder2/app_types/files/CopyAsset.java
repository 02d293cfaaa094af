/*
 * Describes an action that copies an asset to a file, as annotation metadata only. Source and
 * target are required expressions, and optional sequences follow for the done and error outcomes.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Copy an app asset to a file.")
public class CopyAsset extends AppObject implements Action {

    @AField(
            order = 1,
            mustHave = true,
            initClass = "Expression"
    )
    private Action from;

    @AField(
            order = 2,
            mustHave = true,
            initClass = "Expression"
    )
    private Action to;

    /**
     * onDone and onError are optional, since mustHave is not set, and each starts as a Sequence.
     */
    @AField(
            order = 3,
            initClass = "Sequence"
    )
    private Action onDone;

    @AField(
            order = 4,
            initClass = "Sequence"
    )
    private Action onError;
}
