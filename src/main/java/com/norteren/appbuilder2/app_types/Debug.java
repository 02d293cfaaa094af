/*
 * Model node holding debug-output settings for its parent node: a message tag that starts empty, a
 * disabled flag that defaults to true, and a debug node reference marked notField.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Controls the debug output of the parent node.")
public class Debug extends AppObject {
    @AField(detail="A tag to output with debug messages", init="")
    private StringValue tag;

    @AField(init = "true")
    private BooleanValue disabled;

    @AField(notField=true)
    private CommonNode debug;
}
