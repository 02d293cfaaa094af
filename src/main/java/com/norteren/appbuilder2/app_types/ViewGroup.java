/*
 * Models a container node whose child views live in a ViewList and are rendered as child elements
 * of its own layout element. initNew creates the empty list unless a subclass returns false from
 * needChildViews. makeViewElement lets the superclass build the container, then walks the list in
 * order.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(apiClass = "android.view.ViewGroup", detail = "A special view that can contain other views")
public class ViewGroup extends View {
	@AField(notAttr = "true", order = 5000, detail = "Child views.", showType = false) 
	private ViewList views;

	@Override
	protected void initNew() {
		super.initNew();
		if (needChildViews())
			setField("views", CommonNode.create(ViewList.class, null, getOwner()));
	}
	
	public void addView(View view) {
		views.add(view);
	}
	
	@Override
	public Element makeViewElement(Document document, Element parent, BuildContext context) {
		Element result = super.makeViewElement(document, parent, context);
		// The list is null when needChildViews returned false at creation, so only the container
		// element is produced.
		if (views != null) {
			int ln = views.length();
			for (int i = 0; i < ln; i++) {
				CommonNode cn = views.get(i);
				Element el;
				// ViewSource is checked first, so a child that implements both interfaces is
				// inlined rather than turned into an include.
				if (cn instanceof ViewSource) {
					el = ((ViewSource) cn).makeViewElement(document, result, context);
				} else if (cn instanceof LayoutSource) {
					el = document.createElement("include");
					el.setAttribute("layout", ((LayoutSource) cn).getAttributeValue());
				} else
					throw new Error(
						"A child view must implement either ViewSource of LayoutSource. Class: " 
							+ cn.getClass().getName()
					); 
				result.appendChild(el);
			}
		}
		return result;
	}
	
	protected boolean needChildViews() {
		return true;
	}
}
