/*
 * Describes a task action that subscribes the current user to a topic, so that pushes the server
 * sends to that topic reach them.
 */
package com.norteren.appbuilder2.app_types.firebase.messaging;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.firebase.TaskAction;

@AClass (detail = "Subscribe the current user to a topic. This allows the user to receive push notifications from the server sent to a particular topic.")
public class SubscribeToTopic extends TaskAction
{
  // Required; the topic is an Action initialised as a String, so any string is accepted.
  @AField (mustHave = true, detail = "The topic. It can be any string.", initClass = "String")
  private Action topic;
}
