/*
 * EventHandler subclass with no members, for when the activity is destroyed.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the activity is being destroyed.")
public class OnDestroy extends EventHandler {
}
