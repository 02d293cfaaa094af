/*
 * Base for drawable nodes that works out how attributes refer to them. A node under a
 * DrawableResource uses that resource's name and configuration; any other node uses a generated
 * name based on its id. The reference goes under @mipmap or @drawable depending on a hidden flag.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass
public abstract class Drawable extends AppObject implements Action, DrawableAttributeSource, MipmapSource {
    @AField(doNotDisplay = true)
    private BooleanValue isMipMap;

    public void setIsMipMap(boolean value) {
        // Avoids replacing the field node when the flag already holds the requested value.
        if (isMipMap != null && isMipMap.getBoolean() == value) return;
        setField("isMipMap", CommonNode.create(BooleanValue.class, value, getOwner()));
    }

    public boolean isMipMap() {
        // An absent flag counts as false.
        return isMipMap != null && isMipMap.getBoolean();
    }

    public String getResourceName() {
        ParentNode parent = getParentObject();
        return parent instanceof DrawableResource ? ((DrawableResource) parent).getName():
                "_gen" + getIntId();
    }

    public String getConfig() {
        ParentNode parent = getParentObject();
        return parent instanceof DrawableResource ? ((DrawableResource) parent).getConfigurationString(): null;
    }

    @Override
    public String getAttributeValue() {
        // Id 5, with no resource parent and the flag unset, gives "@drawable/_gen5".
        return (isMipMap() ? "@mipmap/" : "@drawable/")
                + getResourceName();
    }

}
