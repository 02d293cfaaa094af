/*
 * Builds the XML element for a Grid helper. It adds optional column and row counts after the
 * inherited attributes and the referenced ids.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="Helps arrange widgets in a grid form.", 
	    apiClass = "androidx.constraintlayout.helper.widget.Grid")
public class Grid extends VirtualLayout {
 
	 @AField
	 private IntegerValue columns;
	 
	 @AField
	 private IntegerValue rows;
	
	 protected String getElementName() {
		 return "androidx.constraintlayout.helper.widget.Grid";
	 }
	 
	 /**
	  * Calling super first keeps the referenced id list, and with neither count set only the
	  * inherited attributes appear.
	  */
	 protected void populateAttributes(Element element, Element parent, BuildContext x) {
		 super.populateAttributes(element, parent, x);
		 
		 // Each count is written only when set, and both are independent of each other.
		 if (columns != null)
			 element.setAttribute("app:grid_columns", columns.getAttributeValue());
		 
		 if (rows != null)
			 element.setAttribute("app:grid_rows", rows.getAttributeValue());
			 
		 
	 }
}
