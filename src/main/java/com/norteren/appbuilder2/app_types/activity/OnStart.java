/*
 * EventHandler subclass with no members, run each time the activity is started.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the activity is being started. This happens every time the activity goes into foreground, just like onResume.")
public class OnStart extends EventHandler {
}
