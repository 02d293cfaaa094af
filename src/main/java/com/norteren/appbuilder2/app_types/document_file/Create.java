/*
 * An action that asks a documents provider to create a document of the expected mime type. It runs
 * onResult on creation and onError on failure.
 */
package com.norteren.appbuilder2.app_types.document_file;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Create a document with a documents provider.")
public class Create extends AppObject implements Action, Buildable {

	@AField(detail="The expected mime type of the document.",
		init="text/*", initClass="String")
	private Action mimeType;

	@AField(detail="Action to execute when a document is created.",
		initClass="Sequence")
	private Action onResult;

	@AField(detail="Action to execute in case of an error.",
		initClass="Sequence")
	private Action onError;

	@Override
	public void build(BuildContext context) {
		// Building this action adds the easydoc library to the generated app, as every
		// document_file action shown here does.
		context.addLibrary("easydoc");
	}
}
