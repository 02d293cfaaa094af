/*
 * Models the AppCompat Toolbar under a different element tag. It fills in default size, weight,
 * background and theme attributes on the layout element. It declares that no child views are
 * needed.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(
        apiClass = "androidx.appcompat.widget.Toolbar",
        detail = "A standard toolbar for use within application content."
)
public class Toolbar extends ViewGroup {

    /**
     * This returns a tag that differs from the apiClass named in the annotation, so the emitted
     * element names this class.
     */
    @Override
    protected String getTagName() {
        return "com.norteren.support7.Toolbar";
    }

    /**
     * Super populates the element first, and each default is applied only afterwards, so
     * attributes set from the model come before the defaults. For example, an explicit
     * layout_height stays in place of "?attr/actionBarSize" if setMissingAttribute skips
     * attributes already present.
     */
    @Override
    protected void populateAttributes(Element elm, Element parent, BuildContext ctx) {
        super.populateAttributes(elm, parent, ctx);
        setMissingAttribute(elm, "android:layout_width", "match_parent");
        setMissingAttribute(elm, "android:layout_height", "?attr/actionBarSize");
        setMissingAttribute(elm, "android:layout_weight", "0");
        setMissingAttribute(elm, "android:background", "?attr/colorPrimary");
        setMissingAttribute(elm, "android:theme", "@style/ThemeOverlay.AppCompat.DayNight");
        setMissingAttribute(elm, "app:popupTheme", "@style/ThemeOverlay.AppCompat.DayNight");

    }

    /**
     * Returns false, unlike the inherited default for a view group.
     */
    @Override
    protected boolean needChildViews() {
        return false;
    }

}
