/*
 * A local variable used as a method parameter: it adds a required data type, hides the inherited
 * init value and writes itself as a Java parameter declaration.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.LocalVariable;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "")
public class MethodParameter extends LocalVariable{

    @SuppressWarnings("unused")
    @AField(
            mustHave = true
    )
    private DataType type;

    // Redefines the inherited init property so that it is not displayed.
    @SuppressWarnings("unused")
    @AField(doNotDisplay = true)
    private StringValue init;

    /**
     * Appends no separator, so the caller must place commas; if type.getString() returns int and
     * the name is count, this adds "final int count".
     */
    public void generate(final StringBuilder sb) {
        sb
                .append("final ")
                .append(type.getString())
                .append(" ")
                .append(getName());
    }
}
