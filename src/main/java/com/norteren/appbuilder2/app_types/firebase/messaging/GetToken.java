/*
 * A task action with no fields of its own; its detail text says it fetches this instance's FCM
 * token.
 */
package com.norteren.appbuilder2.app_types.firebase.messaging;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.firebase.TaskAction;

@AClass(detail = "Retrieve an FCM token for this instance.")
public class GetToken extends TaskAction
{
}
