/*
 * Declares the action that shows an always-on-top window. It is built from a layout view, a width
 * and height, a gravity, an optional draggable flag and an optional click handler, and each of
 * these settings is itself an Action. At build time it adds SYSTEM_ALERT_WINDOW to the generated
 * manifest, which Android requires for overlay windows.
 */
package com.norteren.appbuilder2.app_types.system_overlay;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Shows an always-on-top window.")
public class Create extends AppObject implements Action, Buildable {

    @AField(order = 3, mustHave = true, initClass = "RelativeLayout")
    private Action view;

    @AField(order = 5, mustHave = true, initClass = "Dimension")
    private Action width;

    @AField(order = 5, mustHave = true, initClass = "Dimension")
    private Action height;

    /**
     * The init string joins two gravity values with a bar, which puts the window at the
     * bottom-right by default.
     */
    @AField(order = 6, mustHave = true, initClass = "Gravity", init = "right|bottom")
        private Action gravity;

    @AField(order = 7, initClass = "Boolean", init = "true")
    private Action draggable;

    @AField(order = 7, initClass = "Sequence")
    private Action onClick;
    
    public void build(BuildContext context) {
        context.manifest.addPermission("android.permission.SYSTEM_ALERT_WINDOW");
    }
}
