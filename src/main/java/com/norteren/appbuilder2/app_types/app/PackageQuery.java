/*
 * A manifest query for one other app's package. Building adds a "package" query element carrying
 * the package name. Validation requires that name to be non-empty.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="Specifies a single app that your app intends to access. This other app might " +
		"integrate with your app, or your app might use services that the other app provides.")
public class PackageQuery extends AppObject implements Query {

	@AField(detail="The package name of the other app.", mustHave = true)
	private StringValue name;
	
	@Override
	public void build(BuildContext context) 
	{
		Element e = context.manifest.addQuery("package");
		// The package name is written as the android:name attribute of the package element.
		e.setAttribute("android:name", name.getString());
	}

	@Override
	public void validate() {
		
		super.validate();
		
		// Unlike IntentQuery, the invalid status here is set on the query itself, not on the name
		// node.
		if (name.isEmpty()) setInvalidStatus(true, "Must not be empty");
	}
}
