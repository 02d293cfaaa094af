/*
 * An action that gets a document's name from a string, a Uri or a DocumentFile.
 */
package com.norteren.appbuilder2.app_types.document_file;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Get the name of a DocumentFile object.")
public class GetName extends AppObject implements Action, Buildable {

	@AField(detail="The document. It may be a string, an Uri object,"
			+ " or a DocumentFile object.",
		initClass="Expression")
	private Action document;

	@Override
	public void build(BuildContext context) {
		// Adds the easydoc library to the build whenever this action is used.
		context.addLibrary("easydoc");
	}
}
