/*
 * A manifest query that names an intent action. Building adds an "intent" query element that wraps
 * one action element. Validation requires the action to be non-empty.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="Specifies an intent filter signature. Your app can discover " +
		"other apps that have matching &lt;intent-filter&gt; elements.")
public class IntentQuery extends AppObject implements Query 
{
	@AField(mustHave = true)
	private StringValue action;
	
	@Override
	public void build(BuildContext context) 
	{
		Element e = context.manifest.addQuery("intent");
		// The action element is created from the query element's own document so it can be
		// appended to it. The result is an intent element containing an action element whose
		// android:name holds the action string.
		Element a = e.getOwnerDocument().createElement("action");
		a.setAttribute("android:name", action.getString());
		
		e.appendChild(a);
	}

	@Override
	public void validate() {
		
		super.validate();
		
		// The invalid status is set on the action node, not on the query itself.
		if (action.isEmpty()) action.setInvalidStatus(true, "Must not be empty");
	}
}
