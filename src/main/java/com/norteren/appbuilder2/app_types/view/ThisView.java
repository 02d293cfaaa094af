/*
 * Action node with no fields or methods of its own beyond what AppObject and Action supply.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class ThisView extends AppObject implements Action {
  
}
