/*
 * Navigation drawer model built on DrawerLayout. It has a required menu source, an optional header
 * layout and a width that defaults to 200dp. It is valid only as a field of an Activity, and
 * building it adds the drawerlayout dependency after the base build.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;

@AClass
public class Drawer extends DrawerLayout {
    @AField(doNotDisplay = true)
    private ViewList views;

    @AField(initClass="Drawer.NativeMenu", mustHave = true)
    private com.norteren.appbuilder2.app_types.drawer.MenuSource menu;

    @AField(initClass = "RelativeLayout")
    private LayoutSource header;

    @AField(init="200dp", initClass = "Dimension")
    private DimensionSource width;

    @Override
    protected boolean initField(String name, Object jValue) {
        // Width input is turned into a Dimension. A raw string like "200dp" is parsed directly,
        // and a converted value that is a StringValue is parsed again from its text; any other
        // converted value is stored as it is.
        if (name.equals("width")) {
            if (jValue instanceof String)
                return super.initField(name, CommonNode.create(Dimension.class, jValue, getOwner()));
            CommonNode value = convertValue(jValue, Dimension.class);
            if (value instanceof StringValue)
                return super.initField(name, CommonNode.create(Dimension.class,
                        ((StringValue)value).getString(), getOwner()));
            else return super.initField(name, value);
        } else return super.initField(name, jValue);
    }

    public com.norteren.appbuilder2.app_types.drawer.MenuSource getMenu() {
        return menu;
    }

    public LayoutSource getHeader() {
        return header;
    }

    public DimensionSource getWidth() {
        return width;
    }

    @Override
    public void validate() {
        // An invalid parent stops validation here, so the base checks run only for drawers inside
        // an activity.
        if (!(getParentObject() instanceof Activity))
            setInvalidStatus(true, "Must be a drawer field of an activity");
        else super.validate();
    }

    @Override
    public void build(BuildContext context) {
        super.build(context);
        context.addDependency("androidx.drawerlayout:drawerlayout:1.1.1");
    }
}
