/*
 * Declares a content provider authorities query for the app manifest. build adds a provider query
 * element carrying the authorities string, and validate flags that string when it is empty.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

@AClass(detail="Specifies one or more content provider authorities. "+
        "Your app can discover other apps whose content providers use "+
        "the specified authorities.")
public class ProviderQuery extends AppObject implements Query {
    @AField(mustHave=true, initClass="String")
    private StringValue authorities;

    /**
     * Writes the authorities text unchanged into android:authorities on the new provider element.
     */
    public void build(BuildContext context){
        context.manifest.addQuery("provider")
                .setAttribute("android:authorities",authorities.getString());
    }

    public void validate(){
        super.validate();
        // The inherited checks run first, then authorities is marked invalid when empty.
        if (authorities.isEmpty())
            authorities.setInvalidStatus(true, "Must not be empty");
    }
}
