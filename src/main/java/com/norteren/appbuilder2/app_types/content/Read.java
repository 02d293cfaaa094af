/*
 * Describes an action that reads content from a URI and passes the outcome to nested actions. It
 * holds no logic of its own, only annotated fields. Going by the field details, onSuccess receives
 * the data, plus text when asText is true. onError receives the failure, and onDone follows either
 * path.
 */
package com.norteren.appbuilder2.app_types.content;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="Read content from a content provider.")
public class Read extends AppObject implements Action {

	/**
	 * These are the variables visible inside onSuccess. Per its description, text is present only
	 * when asText evaluates to true, while data is always listed.
	 */
	private static final ScopeVarInfo[] onSuccess_svi = {
		new ScopeVarInfo("data", "byte[]",
			"The binary data."),
		new ScopeVarInfo("text", "String",
			"The text data. Present if asText evaluates to true.")
	};
	/**
	 * error is the only variable declared for onError. Its type string keeps the leading asterisk
	 * exactly as written.
	 */
	private static final ScopeVarInfo[] onError_svi = {
		new ScopeVarInfo("error", "*java.lang.Throwable", "")
	};

	@AField(detail="The URI to read the content from", initClass="Expression")
	private Action uri;

	@AField(detail="If true, the content is returned as a string", initClass="True")
	private Action asText;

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
