/*
 * Choice that lists the allowed "adjust" tokens of a soft input mode, one item per token with its
 * description. The item list is built once in a static field and shared by all instances through
 * getItems. The default value, adjustUnspecified, is also the fallback that SoftInputMode uses
 * when the input string has no token starting with "adjust".
 */
package com.norteren.appbuilder2.app_types.activity.soft_input_mode;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail="")
public class Adjust extends Choice {
    /**
     * Each entry is added as token, a null second argument and a description; adjustNothing has an
     * empty description.
     */
    private static final Items items = new Items()
        .add("adjustUnspecified", null, "The window resize/pan adjustment has "+
            "not been specified, the system will automatically select between "+
            "resize and pan modes, depending on whether the content of the window "+
            "has any layout views that can scroll their contents. If there is such"+
            " a view, then the window will be resized, with the assumption being that"+
            " the resizeable area can be reduced to make room for the input UI.")
        .add("adjustResize", null, "Always resize the window: the content area of"+
            " the window is reduced to make room for the soft input area.")
        .add("adjustPan", null, "Don't resize the window to make room for the soft "+
            "input area; instead pan the contents of the window as focus moves "+
            "inside of it so that the user can see what they are typing.  This is"+
            " generally less desireable than panning because the user may need to "+
            "close the input area to get at and interact with parts of the window.")
        .add("adjustNothing", null, "");
    
        
    @Override
    protected String getDefaultValue() {
        // Must match the "adjustUnspecified" fallback in SoftInputMode.initFromObject and
        // makeJsonValue, or a missing part would resolve differently from an unset choice.
        return "adjustUnspecified";
    }

    protected Items getItems() {
        return items;
    }   
}
