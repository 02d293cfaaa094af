/*
 * EventHandler subclass with no members, for the activity going into the background.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the activity is being paused (goes into background).")
public class OnPause extends EventHandler {
}
