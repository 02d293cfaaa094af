/*
 * Extends Operation directly rather than Update, so it has no method field. It adds a required
 * pending intent that starts as a start-activity pending intent.
 */
package com.norteren.appbuilder2.app_types.remote_views;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "Set the PendingIntent to invoke when the view is clicked.")
public class SetOnClickPendingIntent extends Operation {
    @AField(mustHave = true, initClass = "PendingIntent.StartActivity")
    private Action pendingIntent;
}
