/*
 * An action node that carries a message to send to the developer. Building it fails unless
 * GoogleUser reports a signed-in user.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.ui.GoogleUser;

@AClass(detail = "Send a message to the app developer.")
public class Feedback extends AppObject implements Action, Buildable {

	@AField(detail = "The data to send. It may evaluate to a javascript object or any primitive type. JSON.stringify() is used to convert this value to a string, so it should not have cyclic references.", initClass = "AnObject", mustHave = true)
	private Action message;

	@Override
	public void build(BuildContext context) {
		// Throwing an Error aborts the build with this message when nobody is signed in. Nothing
		// else is checked or emitted for this node.
		if (!GoogleUser.isSignedIn())
			throw new Error("Sign in to use Feedback feature");
	}

}
