/*
 * The counterpart of the subscribe action: a task action that removes the current user from a
 * topic.
 */
package com.norteren.appbuilder2.app_types.firebase.messaging;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.firebase.TaskAction;

@AClass (detail = "Unsubscribe the current user from a topic.")
public class UnsubscribeFromTopic extends TaskAction
{
  // Required topic name, initialised as a String value.
  @AField (mustHave = true, detail = "The topic. It can be any string.", initClass = "String")
  private Action topic;
}
