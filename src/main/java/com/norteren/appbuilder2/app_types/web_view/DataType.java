/*
 * Choice of Java primitive types and String, used as interface method return types.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class DataType extends Choice {

  private static final Items items = new Items();

  static {
    // InterfaceMethod copies the chosen value's string into generated Java as both a type and a
    // cast, so each entry is spelled as a Java type name.
    items.add("int", null, "") .add("long", null, "") .add("boolean", null, "") .add("char", null, "")
    .add("float", null, "") .add("double", null, "") .add("String", null, "");
   }

  @Override protected Items getItems() { return items; }

}
