/*
 * Back-button handler with no members; it inherits everything from the activity EventHandler base.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Do something when the user presses the back button. Return true to consume the event, or false to allow the default action (e.g., finishing the activity).")
public class OnBackPressed extends EventHandler {
}
