/*
 * A list of app features, variables, functions and scripts. Its validation flags components that
 * share a name.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.Function;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.Script;
import com.norteren.appbuilder2.app_types.Variable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@AClass(detail="")
public class Features extends List 
{
	/**
	 * These four types are the element types this list reports for its items.
	 */
	@Override
	protected void getElementTypes(Set<Class<?>> result) 
	{
		result.add(Feature.class);
		result.add(Variable.class);
		result.add(Function.class);
		result.add(Script.class);
	}
	
	@Override
	public void validate() {
		
		super.validate();
		
		// Counts stop at 2, so a value of 2 means the name occurs more than once.
		Map<String, Integer> counts = new HashMap<>();
		
		// The first pass counts each non-empty component name.
		visitItems(new List.Visitor() {
			
			@Override
			public boolean visit(CommonNode item, List list, int index) {
				
				if (item instanceof Component) {
					
					Component component = (Component) item;
					
					String name = component.getName();
					
					// Empty names are left out of duplicate detection. Component validation
					// reports them itself.
					if (name.length() == 0) return false;
					
					if (counts.containsKey(name)) {
						counts.put(name, 2);
					} else {
						counts.put(name, 1);
					}
				}
				
				return false;
			}
		});
		
		// The second pass marks every holder of a repeated name, the first one included. Two
		// components named "Button1" are both flagged.
		visitItems(new List.Visitor() {
			
			@Override
			public boolean visit(CommonNode item, List list, int index) {
				
				if (item instanceof Component) {
					
					Component component = (Component) item;
					
					String name = component.getName();
					
					if (name.length() == 0) return false;
										
					if (counts.containsKey(name) && counts.get(name) == 2) {
						component.setInvalidStatus(true, "Duplicate name");
					}
				}
				
				return false;
			}
		});
	}
}
