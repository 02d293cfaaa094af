/*
 * A named global variable feature whose validation checks names across the whole tree. validate
 * first rejects an empty name. It then marks both this node and one other StaticVariable sharing
 * its name as duplicates, and defers to Feature's checks only when no clash is found. validateName
 * lets any node check that a name refers to an existing StaticVariable, setting an invalid status
 * on that node when it does not.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.app.Feature;

import java.util.HashSet;
import java.util.Set;

@AClass(
	detail = "A global static variable that may hold a Java object.")
public class StaticVariable extends Feature {

  public void validate() {
    String name = getName();
    
    if (name.isEmpty()) {
      setInvalidStatus(true, "Name must not be empty");
      return;
    }
    
    Set<StaticVariable> svs = new HashSet<>();
    getRoot().enumerate(svs, StaticVariable.class);
    
    for (StaticVariable sv : svs) {
      if (sv != this && sv.getName().equals(name)) {
        setInvalidStatus(true, "Duplicate name");
        sv.setInvalidStatus(true, "Duplicate name");
        return;
      }
    }

    super.validate();
  }

  public static boolean validateName(CommonNode node, String name) {
      
      if (name.isEmpty()) {
        node.setInvalidStatus(true, "Name must not be empty");
        return false;
      }
      
      Set<StaticVariable> svs = new HashSet<>();
      node.getRoot().enumerate(svs, StaticVariable.class);
      
      for (StaticVariable sv : svs)
        if (sv.getName().equals(name))
          return true;
  
      node.setInvalidStatus(true, "No StaticVariable node with this name");
      return false;
    }

  
  public boolean mustHaveName() {
    return true;
  }
  
	
}
