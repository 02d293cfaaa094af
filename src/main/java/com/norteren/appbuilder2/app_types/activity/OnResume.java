/*
 * EventHandler subclass with no members, for the activity coming to the foreground.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the activity is being resumed (goes into foreground).")
public class OnResume extends EventHandler {
}
