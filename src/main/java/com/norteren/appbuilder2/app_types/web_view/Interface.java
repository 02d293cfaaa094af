/*
 * Named Java object that JavaScript in a WebView uses to reach the interface. The object action
 * runs when the WebView is initialized and must return that object; during the run, object_svi
 * provides a "webView" variable holding the WebView itself.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail = "")
public class Interface extends AppObject {
	
	@AField(detail = "The name of the interface. This name is used by javascript code in WebView to access the interface.", mustHave = true, valueField = true)
	private StringValue name;
	
	private static final ScopeVarInfo object_svi[] = {
	  new ScopeVarInfo("webView", "*android.webkit.WebView", "This WebView")
	};
	
	@AField(detail = "This action must return a Java object to be used as a WebView interface. It is executed when the WebView is initialized.", mustHave = true, initClass = "WebView.InterfaceObject")
	private Action object;

}
