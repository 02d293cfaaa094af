/*
 * Handler for activity creation with no members of its own, inheriting from EventHandler.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the activity is created. It is the same as just include an action in the activity's features list.")
public class OnCreate extends EventHandler {
}
