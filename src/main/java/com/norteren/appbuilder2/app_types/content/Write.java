/*
 * Describes an action that writes data to a URI and then runs nested actions. Like Read, it
 * carries only annotated fields and no behaviour. No scope variables are declared for onSuccess
 * here, so onError is the only callback that exposes a value.
 */
package com.norteren.appbuilder2.app_types.content;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="Write content to a content provider.")
public class Write extends AppObject implements Action {

	/**
	 * onError receives the thrown error under the name error.
	 */
	private static final ScopeVarInfo[] onError_svi = {
		new ScopeVarInfo("error", "*java.lang.Throwable", "")
	};

	@AField(detail="The URI to write the content to", initClass="Expression")
	private Action uri;

	/**
	 * Per its detail, this takes either a byte array or a string.
	 */
	@AField(detail="The data to write. Can be a byte array or a string",
		initClass="Expression")
	private Action data;

	@AField(detail="Action to execute in case of success",
		initClass="Sequence")
	private Action onSuccess;

	@AField(detail="Action to execute in case of an error.",
		initClass="Sequence")
	private Action onError;

	@AField(detail="Action to execute when done, after either success or error.",
		initClass="Sequence")
	private Action onDone;
}
