/*
 * Editor action event handler that inherits its required view reference from EventHandler.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class OnEditorAction extends EventHandler {
  
}
