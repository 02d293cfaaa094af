/*
 * Action that fires a named event into a WebView with an optional data object; the event name
 * starts as "MyEvent" and the target view is ordered before the data.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "")
public class DispatchEvent extends AppObject implements Action {
  
  @AField(doNotDisplay = true, mustHave = true, init = "MyEvent", valueField = true)
  private StringValue name;

  @AField(initClass = "View.Reference", order = 2)
  private Action webView;
  
  @AField(initClass = "AnObject", order = 3)
  private Action data;
}
