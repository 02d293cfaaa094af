/*
 * An action that gets a DocumentFile object for a URI.
 */
package com.norteren.appbuilder2.app_types.document_file;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Get DocumentFile object for a given URI.")
public class FromUri extends AppObject implements Action, Buildable {

	/**
	 * Unlike its sibling actions, this starts as an empty String literal rather than an
	 * Expression.
	 */
	@AField(detail="The URI of the document.",
		initClass="String",
		init="")
	private Action uri;

	@Override
	public void build(BuildContext context) {
		// Requires the easydoc library in the build.
		context.addLibrary("easydoc");
	}
}
