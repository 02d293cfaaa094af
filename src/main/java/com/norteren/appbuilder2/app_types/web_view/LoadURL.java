/*
 * Describes a load-URL action through two required Action fields, one starting as a View.Reference
 * and one as a URL, with no behavior of its own in this class.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class LoadURL extends AppObject implements Action {

    @AField(
            initClass = "View.Reference",
            mustHave = true)
    private Action viewId;

    @SuppressWarnings("unused")
    @AField(
            initClass = "URL",
            mustHave = true
    )
    private Action url;

}
