/*
 * Declares an action node that runs another action later on the main thread after a delay. It can
 * repeat the run, and it can keep at most one instance scheduled. The class holds only annotated
 * field declarations.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "Execute an action later on the main thread.")
public class ExecuteLater extends AppObject implements Action {

	@AField(mustHave = true, detail = "The action to execute.", initClass = "Sequence")
	private Action action;

	/**
	 * The delay is itself an action giving milliseconds, and it starts as an Expression
	 * initialised to 0.
	 */
	@AField(mustHave = true, init = "0", initClass = "Expression", detail = "Delay in milliseconds. A value of 1000 means a 1 second delay.")
	private Action delay;

	@AField(detail = "If true, repeat the delay and execution", init = "true", initClass = "Boolean")
	private Action repeat;

	@AField(detail = "Ensure that no more than one instance of this action is scheduled at any time.", init = "true", initClass = "Boolean")
	private Action single;

}
