/*
 * Declares the action that removes an overlay view made by the Create action. It takes that view
 * as a required Action.
 */
package com.norteren.appbuilder2.app_types.system_overlay;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Removes the system overlay view created by SystemOverlay.Create")
public class Destroy extends AppObject implements Action, Buildable {

    @AField(mustHave=true)
    private Action view;

    public void build(BuildContext context) {
        // Adds the same overlay permission that Create adds, so the manifest carries it whenever
        // this action is built.
        context.manifest.addPermission("android.permission.SYSTEM_ALERT_WINDOW");
    }
}
