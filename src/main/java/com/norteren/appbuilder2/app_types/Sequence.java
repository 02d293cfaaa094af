/*
 * Models an ordered list whose elements are restricted to Action, usable both as an action and as
 * an activity feature.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.activity.ActivityFeature;

import java.util.Set;

import org.json.JSONObject;

@AClass(
	detail = "A sequence of actions. Executes actions in the list order."
)
public class Sequence extends List implements Action, ActivityFeature {
  protected void getElementTypes(Set<Class<?>> types) {
    types.add(Action.class);
  }
	
	protected void initFromJSON(JSONObject json) {
		// JSON that nests the list under an actions object is flattened first. The inner object,
		// stripped of its _type, replaces the outer one before the List parser reads it, and the
		// outer object loses both keys.
		if (json.has("actions")) {
			JSONObject actions = json.optJSONObject("actions");
			json.remove("actions");
			actions.remove("_type");
			json.remove("_type");
			json = actions;
		}
		super.initFromJSON(json);
	}
	
	
	
}
