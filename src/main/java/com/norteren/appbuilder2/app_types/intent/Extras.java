/*
 * A list of intent extras; getElementTypes registers KeyValue as its element type, so each extra
 * pairs a key with a value.
 */
package com.norteren.appbuilder2.app_types.intent;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.KeyValue;
import com.norteren.appbuilder2.app_types.List;

import java.util.Set;

@AClass (detail = "")
public class Extras extends List
{
  @Override
  protected void getElementTypes (Set<Class<?>> elementTypes)
  {
    elementTypes.add(KeyValue.class);
  }

}
