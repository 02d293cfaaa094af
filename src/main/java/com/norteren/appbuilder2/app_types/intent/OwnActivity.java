/*
 * An intent aimed at an activity declared in this app, whose required target is a string field
 * with the activityName pick.
 */
package com.norteren.appbuilder2.app_types.intent;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.Intent;

@AClass(detail = "An intent for an activity declared in this app.")
public class OwnActivity extends Intent
{
  @AField(mustHave = true, initClass = "String", pick = "activityName")
  private Action activity;
}
