/*
 * Action describing an HTTP request: a required URL, an optional body from an expression, a method
 * from RequestMethod defaulting to GET, and a read-only list of KeyValue headers. It also holds
 * sequences to run on success and on failure, numbered after the request fields.
 */
package com.norteren.appbuilder2.app_types.network;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.List;

@AClass(detail = "Sends an HTTP request.")
public class HttpRequest extends AppObject implements Action {

	@AField(order=1, mustHave = true, initClass = "String")
	private Action url;

	@AField(order=2, initClass = "Expression")
	private Action data;

	@AField(order=3, initClass = "Network.RequestMethod", init = "GET")
	private Action method;

	@AField(order=4, elemType = "KeyValue", readOnly=true)
	private List headers;

	@AField(order=11, initClass = "Sequence", types = "Action")
	private Action onSuccess;

	@AField(order=12, initClass = "Sequence", types = "Action")
	private Action onFailure;

}
