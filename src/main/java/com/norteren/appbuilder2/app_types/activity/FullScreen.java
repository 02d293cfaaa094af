/*
 * Full-screen option that holds a HideNavigation setting and can write android:windowFullscreen =
 * true into a generated theme style.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.build.StyleGenerator;

@AClass
public class FullScreen extends AppObject implements Buildable {
    /**
     * The annotation names Activity.HideNavigation as this field's initial class.
     */
    @AField(initClass = "Activity.HideNavigation")
    private HideNavigation hideNavigation;

    @Override
    public void build(BuildContext context) {

    }

    /**
     * Adds exactly one item to the style passed in.
     */
    public void populateTheme(StyleGenerator style) {
        style.addItem("android:windowFullscreen", "true");
    }
}
