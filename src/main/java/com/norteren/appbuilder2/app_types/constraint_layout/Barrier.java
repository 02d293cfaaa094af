/*
 * Builds the XML element for a ConstraintLayout Barrier. It reuses ConstraintHelper's
 * referenced-id output and then adds the barrier side. The element is named by its fully qualified
 * class so the layout can resolve it.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="A Barrier references multiple widgets as input, and creates a virtual guideline based on the most extreme widget on the specified side. For example, a left barrier will align to the left of all the referenced views.", 
	    apiClass = "androidx.constraintlayout.widget.Barrier")
public class Barrier extends ConstraintHelper {
 
 /**
  * Mandatory side, and it is read without a null check in populateAttributes.
  */
 @AField(mustHave=true, detail="Indicate the type of barrier")
 private BarrierDirection direction;
 
 
 @Override
 protected String getElementName() {
  return "androidx.constraintlayout.widget.Barrier";
 }
 
 @Override
 protected void populateAttributes(Element element, Element parent, BuildContext x) {
  // Runs before the barrierDirection attribute is added, so the referenced id list is already on
  // the element.
  super.populateAttributes(element, parent, x);
  
  element.setAttribute("app:barrierDirection", direction.getAttributeValue());
    
 }
}
