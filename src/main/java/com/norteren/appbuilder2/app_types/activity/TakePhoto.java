/*
 * Start variant that launches photo capture. It adds a file expression, a small flag that defaults
 * to true, and an optional file provider. The field description says the file provider is not
 * needed for small images. initNew starts from the parent's defaults and then changes them to suit
 * this action.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.Sequence;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail="Start an activity to take a photo.")
public class TakePhoto extends Start {
    
    @AField(detail="The file for saving the image.", 
        initClass = "Expression")
    private Action file;
    
    @AField(detail="Return a small image.", 
        init="true",
        types="boolean", rt=true)
    private BooleanValue small;
    
    @AField(detail = "The FileProvider for the image file. "+
        "It is not needed for small images.",
        pick = "fileProvider",
        init = "")
    private StringValue fileProvider;
    
    protected void initNew() {
        // super.initNew runs first so the setField calls below overwrite whatever defaults it
        // installs.
        super.initNew();
        // Starts with no intent, because intent is redeclared below without the mustHave
        // requirement.
        setField("intent", null);
        setField("small", BooleanValue.create(true));
        // Starts with an empty Sequence for onResult, created under the same owner as this node.
        setField("onResult", CommonNode.create(Sequence.class, null, getOwner()));
    }
    
    @AField(mustHave=false)
    private Action intent;
}
