/*
 * An action that gets a document's size in bytes. Per its detail, it returns 0 when the document
 * does not exist or its size is unknown.
 */
package com.norteren.appbuilder2.app_types.document_file;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Get the size of a document, in bytes."
	+ " Returns 0 if the document doesn't exist or the size is unknown.")
public class GetLength extends AppObject implements Action, Buildable {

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
