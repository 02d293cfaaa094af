/*
 * A function-call action that holds the function name, an optional receiver and a list of argument
 * actions. Loading maps the JSON key "this" to thisObject and keeps the argument list typed as
 * Action.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import org.json.JSONObject;

@AClass(detail="Execute a function. This may be any Javascript function, "
        + "including those defined by Function nodes and the ones mapped from "
        + "Java packages.")
public class Call extends AppObject implements Action
{
	@AField(detail="The name of the function.", mustHave=true, order=1, initClass="String", pick="functionName", init="")
    private Action name;

	@AField(detail="The object on which to call the function (if the "
			+ "function is a method of an object).", order=2)
	private Action thisObject;
	
	@AField(detail="A list of arguments to pass to the function.", readOnly=true, order=3, elemType="Action")
    private List arguments;
	
	/**
	 * "this" cannot be a Java field name, so that key is routed to the thisObject field.
	 */
	@Override protected boolean initField(String name, Object value)
    {
    	if (name.equals("this")) return super.initField("thisObject", value);
    	else return super.initField(name, value);
    }
	
	@Override
	protected void initFromJSON(JSONObject json)
	{
		super.initFromJSON(json);
		// The arguments list gets its element type again after loading, since the list is read
		// from JSON.
		if (arguments != null) arguments.setElementType("Action");
	}

	/**
	 * The card shows the function name only when it is a plain string; other name actions show
	 * nothing.
	 */
	@Override public String getCardValue()
    {
    	if (name instanceof StringValue)
    		return ((StringValue)name).getString();
    	else
    		return null;
    }
}
