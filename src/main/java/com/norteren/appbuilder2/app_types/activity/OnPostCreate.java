/*
 * EventHandler subclass with no members, for the step after creation, once the features have run
 * and the content view is set.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something after the activity has been created. This action will be executed after all activity features are executed and the content view is set.")
public class OnPostCreate extends EventHandler {
}
