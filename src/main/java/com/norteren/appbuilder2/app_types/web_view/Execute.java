/*
 * Action that runs script code in a target WebView and can run a follow-up action once the
 * script's value is ready; onResult sees that value as a String named "result".
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.Script;
import com.norteren.appbuilder2.app_types.view.Reference;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail = "")
public class Execute extends AppObject implements Action {
  
  @AField(mustHave = true, initClass = "View.Reference")
  private Action webView;
  
  @AField(mustHave = true, initClass = "InlineScript")
  private Script code;
  
  private static final ScopeVarInfo onResult_svi[] = {
    new ScopeVarInfo("result", "String", "The value returned by the script")
  };
  
  @AField(api=19, detail = "Action to execute when the result is available.", initClass = "Sequence")
  private Action onResult;

  /**
   * A String given for webView is wrapped in a new Reference built from it with this node's owner,
   * so "browser" becomes a Reference created from "browser". Other values and attributes pass
   * through unchanged.
   */
  @Override protected boolean initField(String attr, Object data) {
    if (attr.equals("webView") && data instanceof String) {
      return super.initField(attr, CommonNode.create(Reference.class, data, getOwner()));
    }
    return super.initField(attr, data);
  }

  
}
