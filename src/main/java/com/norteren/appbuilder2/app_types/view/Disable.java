/*
 * Declares the Disable view action, which adds no fields or methods to ViewAction.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class Disable extends ViewAction {
  
}
