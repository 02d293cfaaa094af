/*
 * List node whose init first runs the base List initialization from JSON. It then sets the element
 * type to whatever MetaInfo maps PopulateInstruction to.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;

@AClass(detail = "")
public class PopulateInstructions extends List {
  
  @Override
  public void init(Object json) {
    super.init(json);
    setElementType(MetaInfo.classToType(PopulateInstruction.class));
  }
  
}
