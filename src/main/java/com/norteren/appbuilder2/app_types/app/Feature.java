/*
 * The base for app features that carry a name held in a StringValue node. It reads, creates and
 * validates that name. New features get a unique name by appending the lowest free number to the
 * class's simple name, checked against the App at the root of the owner tree. Validation requires
 * a non-empty name (unless a subclass says otherwise) and matches it against an overridable
 * pattern.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.App;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.Resource;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;

import java.util.regex.Pattern;

@AClass
public abstract class Feature extends AppObject 
{
	@AField(valueField = true, init = "", types = {"string"}, doNotDisplay = true)
	private StringValue name;
	
	public boolean hasName() {
		// A null name node and an empty name both count as having no name.
		return name != null && !name.isEmpty();
	}

	public String getName() {
		// Returns "" when no name node exists, so callers never receive null.
		return name == null ? "" : name.getString();
	}

	public void initName(String name) {
		
		// With no node yet, a StringValue is created under this feature's owner and attached
		// through setField. Otherwise the existing node is updated through setValueNoOp with
		// false.
		if (this.name == null) 
		{
			setField("name", CommonNode.create(StringValue.class, name, getOwner()));
		}
		else this.name.setValueNoOp(name, false);
	}

	public String getBaseName() {
		return getClass().getSimpleName();
	}

	/**
	 * Does nothing when there is no owner or the owner's root is not an App. In that case the name
	 * stays unset.
	 */
	public void initName() 
	{
		NodeOwner o = getOwner();
		if (o == null) return;

		CommonNode root = o.getRoot();
		if (!(root instanceof App)) return;

		App app = (App) root;

		String baseName = getBaseName();
		// Tries suffixes from 1 upward and takes the first one not already in use. For example, if
		// "Button1" and "Button2" exist, the name becomes "Button3". The loop ends only once a
		// free name is found.
		for (int i = 1; ; i++) 
		{
			String candidate = baseName + i;
			if (!app.hasFeatureWithName(candidate)) 
			{
				initName(candidate);
				return;
			}
		}
	}
	
	/**
	 * Subclasses may return another pattern, or null to skip the syntax check.
	 */
	protected Pattern getValidationPattern() { return Resource.javaNamePattern; }
	
	@Override
	public void validate() 
	{
		super.validate();

		if (mustHaveName() && getName().length() == 0)
			setInvalidStatus(true, "Name must not be empty");

		if (name != null)
		{
			Pattern pattern = getValidationPattern();
			
			// The message depends on which shared pattern instance is in use, compared by
			// identity. Any other pattern gets the generic message.
			if (pattern != null && !pattern.matcher(name.getString()).matches()) 
			
				setInvalidStatus(true, pattern == Resource.javaNamePattern ? "Must conform with Java identifier rules" :
					(pattern == Resource.resFilePattern ? "May contain a-z, 0-9 and _ only. Must start with a letter." : "Invalid name syntax"));
		}
	}

	public boolean mustHaveName() { return true; }
}
