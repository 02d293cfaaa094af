/*
 * A reference to a string resource, checked against the string type, whose attribute value is the
 * reference text itself.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
  detail = "A reference to a string resource"
)
public class StringReference extends 
	  ResourceReference implements StringAttributeSource {

  protected String getExpectedType() {
    return "string";
  }
  
  public String getAttributeValue() {
	  return getReference();
  }
}
