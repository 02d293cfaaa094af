/*
 * Declares the text-changed event handler for a text view, adding nothing to EventHandler.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.view.EventHandler;

@AClass(detail = "")
public class OnTextChanged extends EventHandler {

}
