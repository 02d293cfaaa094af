/*
 * An action that lets the user pick documents of a mime type from a document provider. It runs
 * onResult with the selection and onCancel on error. Building it adds the easydoc library.
 */
package com.norteren.appbuilder2.app_types.document_file;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="Open a document in a document provider.")
public class Open extends AppObject implements Action, Buildable {

	/**
	 * Multiple selection is on by default.
	 */
	@AField(detail="Allow multiple documents to be returned.",
		init="true", initClass="Boolean")
	private Action allowMultiple;

	@AField(detail="The expected mime type of the document.",
		init="text/*", initClass="String")
	private Action mimeType;

	@AField(detail="Action to execute when a document is selected.",
		initClass="Sequence")
	private Action onResult;

	/**
	 * The field is named onCancel, but its detail describes the error case. Stored data may use
	 * the key onError instead, which initField routes here.
	 */
	@AField(detail="Action to execute in case of an error.",
		initClass="Sequence")
	private Action onCancel;

	@Override
    protected boolean initField(String name, Object initJson) {
        switch (name) {
            case "onError":
            	// "onError" is accepted as another name for onCancel.
                return super.initField("onCancel", initJson);
            default:
                return super.initField(name, initJson);
        }
    }

	@Override
	public void build(BuildContext context) {
		context.addLibrary("easydoc");
	}
}
