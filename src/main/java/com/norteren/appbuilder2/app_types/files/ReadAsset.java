/*
 * Describes an asset-read action as annotation metadata. The asset name and an asText boolean are
 * required, and an error sequence is optional.
 */
package com.norteren.appbuilder2.app_types.files;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Read an asset file. Return either a byte array or a String")
public class ReadAsset extends AppObject implements Action {
    @AField(
            mustHave = true,
            order = 1,
            initClass = "String"
    )
    private Action name;

    /**
     * The class detail says the result is either a byte array or a String, and this boolean slot
     * sits beside that choice.
     */
    @AField(
            mustHave = true,
            order = 2,
            initClass = "Boolean"
    )
    private Action asText;

    @AField(
            order = 3,
            initClass = "Sequence"
    )
    private Action onError;
}
