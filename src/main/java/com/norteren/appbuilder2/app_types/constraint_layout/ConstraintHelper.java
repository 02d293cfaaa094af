/*
 * Base for helpers that act on a list of other views. It writes the View attributes first and then
 * one comma-separated attribute naming every referenced view. Subclasses call this through super
 * before adding their own attributes.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.View;
import com.norteren.appbuilder2.app_types.view.Reference;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="Manages a set of referenced widgets.",
        apiClass = "androidx.constraintlayout.widget.ConstraintHelper")
public abstract class ConstraintHelper extends View {

	/**
	 * Required list whose elements must be View.Reference, since populateAttributes casts each
	 * one.
	 */
	@AField(elemType = "View.Reference", mustHave=true, detail="")
	private List referencedViews;
	
	@Override
	protected void populateAttributes(Element element, Element parent, BuildContext x) {
		super.populateAttributes(element, parent, x);
		 // Builds the id list; for references named a, b and c the result is "a,b,c".
		 StringBuilder ids = new StringBuilder();

		    int len = referencedViews.length();

		    for (int i = 0; i < len; i++) {
		        Reference value = (Reference) referencedViews.get(i);
		        // A comma is added only before the second and later names, so the list has no
		        // leading or trailing separator.
		        if (ids.length() != 0) ids.append(",");
		        ids.append(value.getResourceName());
		    }

		    // Set even when the list is empty, giving an empty attribute value.
		    element.setAttribute("app:constraint_referenced_ids", ids.toString());
	}
}
