/*
 * A resource reference limited to the id type, with a helper that builds its JSON value.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import org.json.JSONObject;

@AClass(detail = "A reference to a resource identified by this ID")
public class IdReference extends ResourceReference {

	@Override
	protected String getExpectedType() {
		return "id";
	}
	
	public static JSONObject makeJsonValue(String id) {
		// Passes the class name and the "id" type so that the JSON marks the node as an
		// IdReference.
		return ResourceReference.makeJsonValue("IdReference", "id", id);
	}
	
}
