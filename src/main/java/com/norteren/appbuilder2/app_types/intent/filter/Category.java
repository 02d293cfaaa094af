/*
 * Turns a category name into an intent-filter "category" element whose android:name is the full
 * platform name, e.g. "CATEGORY_LAUNCHER" becomes "android.intent.category.LAUNCHER".
 */
package com.norteren.appbuilder2.app_types.intent.filter;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;

@AClass
public class Category extends Element {

    @AField(init = "CATEGORY_DEFAULT", valueField = true, values = "intentCategory")
    private StringValue name;

    public org.w3c.dom.Element makeElement(BuildContext context, Document doc) {
        org.w3c.dom.Element element = doc.createElement("category");
        String name2 = name.getString();
        // The 9-character "CATEGORY_" prefix is dropped before the dot test, so the default
        // "CATEGORY_DEFAULT" yields "android.intent.category.DEFAULT", while a dotted custom name
        // such as "com.example.MINE" passes unchanged.
        if (name2.startsWith("CATEGORY_"))
            name2 = name2.substring(9);
        if (!name2.contains("."))
            name2 = "android.intent.category." + name2;
        element.setAttribute("android:name", name2);
        return element;
    }
}
