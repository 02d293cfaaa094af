/*
 * An abstract base for remote view operations. Each subclass targets a required view, picked from
 * view ids, and may name its remote views source, which starts as a local variable read.
 */
package com.norteren.appbuilder2.app_types.remote_views;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="")
public abstract class Operation extends AppObject implements Action {
    @AField(mustHave = true, pick = "viewId", initClass = "IdReference")
    private Action view;

    @AField(initClass = "LocalVariable.Get")
    private Action remoteViews;
}
