/*
 * Reference to an ad unit by name, resolved to a unit id through the app's AdMob node. Validation
 * fails when the name is empty or resolves to null.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AdMob;
import com.norteren.appbuilder2.app_types.App;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.StringValue;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "A reference to an ad unit")
public class AdUnitReference extends AppObject {

	@AField(valueField = true, init = "", pick = "adUnit", detail = "Name of the unit. It is used by other nodes to refer to the ad unit.")
	private StringValue name;

	@Override
	protected void initFromObject(Object obj) {
		// A bare string becomes the name field; other kinds of object are ignored here.
		if (obj instanceof String)
			setField("name", CommonNode.create(StringValue.class, obj,
					getOwner()));
	}

	@Override
	protected void initNew() {
		super.initNew();
		App app = getAscendant(App.class);
		if (app == null) return;
		AdMob adMob = app.getAdMob();
		if (adMob == null) return;
		AdUnit adUnit = adMob.getFirstAdUnit();
		if (adUnit == null) return;
		// Defaults to the first ad unit's name; a missing app, AdMob node or unit leaves the name
		// unchanged.
		name.setValueNoOp(adUnit.getName(), false);
	}

	public String getUnitId() {
		String name = this.name.getString();
		// The literal "test" and any value starting with "ca-app-pub-" are returned as they are.
		// For "banner1" the result is whatever adMob.getUnitId("banner1") gives, and it is null
		// when there is no App ancestor or AdMob node.
		if (name.equals("test")) return name;
		if (name.startsWith("ca-app-pub-"))	return name;
		App app = getAscendant(App.class);
		if (app == null) return null;
		AdMob adMob = app.getAdMob();
		if (adMob == null) return null;
		return adMob.getUnitId(name);
	}

	public void validate() {
		super.validate();
		String name = this.name.getString();
		if (name.length() == 0)
			setInvalidStatus(true, "Name must not be empty");
		else if (getUnitId() == null)
			setInvalidStatus(true, "No AdMob.AdUnit with this name");
	}
	
	/**
	 * Builds the JSON form of a named reference, rethrowing a JSONException as an unchecked Error.
	 */
	public static JSONObject makeJsonValue(String name) {
		try {
			JSONObject result = new JSONObject();
			result.put("_type", "AdMob.AdUnitReference");
			result.put("name", StringValue.makeJsonValue(name));
			return result;
		} catch (JSONException e) {
			throw new Error(e);
		}
	}
	
	
}
