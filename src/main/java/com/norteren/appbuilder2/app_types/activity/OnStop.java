/*
 * EventHandler subclass with no members, run each time the activity is stopped.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the activity is being stopped. This happens every time the activity goes into background, just like onPause.")
public class OnStop extends EventHandler {
}
