/*
 * Declares a string-constant action. Its single StringValue field holds the literal text.
 */
package com.norteren.appbuilder2.app_types.string;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "A string constant.")
public class Text extends AppObject implements Action {

    /**
     * The field is declared with an empty-string init and mustHave, so a blank literal is still a
     * present value.
     */
    @AField(doNotDisplay = true, mustHave = true,
            valueField = true, init = "")
    private StringValue value;
}
