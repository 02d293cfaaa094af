/*
 * Builds an intent-filter manifest element from a list of filter elements. makeElement creates the
 * element under the given parent and asks each list entry to make its own node, in list order. It
 * then adds the autoVerify and order attributes. addToActivityElement simply delegates to
 * makeElement, so the filter can attach to an activity.
 */
package com.norteren.appbuilder2.app_types.intent;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.activity.ActivityElementAddOn;
import com.norteren.appbuilder2.app_types.activity.ActivityFeature;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

@AClass
public class Filter extends AppObject implements ActivityFeature, ActivityElementAddOn, Action
{
	/**
	 * Read-only and required; every entry must be an intent.filter.Element, because makeElement
	 * casts each one to that type.
	 */
	@AField(readOnly = true, mustHave = true, elemType = "Intent.Filter.Element")
	private List elements;
	@AField(init = "true", detail = "Whether Android needs to verify that the Digital Asset Links JSON file from the specified host matches this application.")
	private BooleanValue autoVerify;
	@AField(init = "1", detail = "The order in which the filter is processed when multiple filters match.")
	private IntegerValue order;

	public void makeElement(BuildContext context, Element parent)
	{
		Document d = parent.getOwnerDocument();
		Element intentFilterE = d.createElement("intent-filter");
		parent.appendChild(intentFilterE);

		int l = elements.size();
		// Children keep the list's order; an empty list yields an empty intent-filter element.
		for (int i = 0; i < l; i++)
		{
			com.norteren.appbuilder2.app_types.intent.filter.Element elem = (com.norteren.appbuilder2.app_types.intent.filter.Element) elements.get(i);
			// The owning document is passed so that each node is created in the same document it
			// is appended to, as DOM requires.
			Node node = elem.makeElement(context, d);
			intentFilterE.appendChild(node);
		}

		BooleanValue au = autoVerify;
		// A null attribute is skipped; the annotation defaults are true for autoVerify and 1 for
		// order.
		if (au != null)
			intentFilterE.setAttribute("android:autoVerify", au.getAttributeValue());

		IntegerValue o = order;
		if (o != null)
			intentFilterE.setAttribute("android:order", o.getAttributeValue());
	}

	@Override
	public void addToActivityElement(BuildContext context, Element activityElement)
	{
		makeElement(context, activityElement);
	}
}
