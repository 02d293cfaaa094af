/*
 * A named Feature whose name must also form a simple identifier. New instances get a unique
 * numbered name.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;

import java.util.regex.Pattern;

@AClass(detail="")
public abstract class Component extends Feature {

	/**
	 * The name must start with a letter or underscore, followed only by letters, digits or
	 * underscores. Because of the anchors, the lazy quantifier does not change what matches.
	 */
	private static Pattern namePattern = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]*?$");
	
	@Override
	protected void initNew() {
		super.initNew();
		// This runs after the superclass setup, so a fresh component is named right away, such as
		// "Button1".
		initName();
	}
	
	@Override
	public void validate() {
		
		super.validate();
		
		String name = getName();

		// This test runs after the superclass checks, so an empty name can be reported again here.
		if (name.length() == 0) {
			setInvalidStatus(true, "Name must not be empty");
		} else if (!namePattern.matcher(name).matches()) {
			setInvalidStatus(true, "Invalid name format");
		}
	}
}
