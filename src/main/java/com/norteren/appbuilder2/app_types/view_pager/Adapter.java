/*
 * Pager adapter settings: a required data expression plus optional actions that fill each page,
 * lay it out and give its tab title.
 */
package com.norteren.appbuilder2.app_types.view_pager;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class Adapter extends AppObject {
  
  @AField(initClass = "Expression", mustHave = true)
  private Action data;
  
  @AField(initClass = "Sequence")
  private Action populate;
  
  @AField(initClass = "LinearLayout")
  private Action layout;
  
  @AField(initClass = "Expression")
  private Action tabTitle;

  /**
   * "genLayoutId" is reported as handled without being stored anywhere; every other attribute goes
   * to the base initField.
   */
  @Override protected boolean initField(String attr, Object data) {
    if (attr.equals("genLayoutId")) return true;
    return super.initField(attr, data);
  }

  
}
