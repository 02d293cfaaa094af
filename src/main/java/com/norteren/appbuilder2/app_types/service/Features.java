/*
 * A list type for a service's contents that accepts features, functions and variables as elements.
 */
package com.norteren.appbuilder2.app_types.service;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Function;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.Variable;

import java.util.Set;

@AClass(detail = "")
public class Features extends List {
  /**
   * Adds to the set the caller passes in rather than returning a new one, so any types already in
   * it stay.
   */
  @Override
  protected void getElementTypes(Set<Class<?>> classes) {
    classes.add(Feature.class);
    classes.add(Function.class);
    classes.add(Variable.class);
  }

}
