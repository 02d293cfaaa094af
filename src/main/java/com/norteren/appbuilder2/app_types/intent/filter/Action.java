package com.norteren.appbuilder2.app_types.intent.filter;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;

@AClass
public class Action extends Element {

    @AField(init = "ACTION_DEFAULT", valueField = true, values = "intentAction")
    private StringValue name;

    public org.w3c.dom.Element makeElement(BuildContext context, Document doc) {
        org.w3c.dom.Element element = doc.createElement("action");
        String name2 = name.getString();
        // The 7-character "ACTION_" prefix is dropped, then a name without a dot gets the platform
        // prefix: "ACTION_VIEW" becomes "android.intent.action.VIEW". Dotted names pass unchanged.
        // ACTION_DEFAULT is the platform's alias for ACTION_VIEW.
        if (name2.equals("ACTION_DEFAULT"))
            name2 = "ACTION_VIEW";
        if (name2.startsWith("ACTION_"))
            name2 = name2.substring(7);
        if (!name2.contains("."))
            name2 = "android.intent.action." + name2;
        element.setAttribute("android:name", name2);
        return element;
    }
}
