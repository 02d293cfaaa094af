/*
 * A theme attribute reference node whose string is turned into the `?attr/name` form used in
 * Android resources, and marked invalid when empty.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="A reference to an attribute in the current theme")
public class AttributeReference extends AppObject
    implements AttributeSource, ColorAttributeSource, DrawableAttributeSource,
    DimensionSource
{
    @AField(mustHave = true, doNotDisplay = true, valueField = true)
    private StringValue attr;
    
    @Override public String getAttributeValue()
    {
        // Names without one of the three attribute prefixes get `?attr/`; "colorAccent" becomes
        // "?attr/colorAccent", while "?android:attr/textColor" is left as is.
        String name = attr.getString();
        if (!name.startsWith("?attr/")
            && !name.startsWith("?android:attr/")
            && !name.startsWith("?app:attr/"))
                name = "?attr/" + name;
        return name;
    }
    
    @Override public void validate()
    {
        super.validate();
        if (attr.isEmpty()) setInvalidStatus(true, "Must not be empty");
    }
}
