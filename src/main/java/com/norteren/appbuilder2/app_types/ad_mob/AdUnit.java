/*
 * Named AdMob ad unit holding the unit id that references resolve by name. Validation requires a
 * non-empty name that is unique among sibling AdUnits, and a non-empty unit id.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.ParentNode;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Ad unit info")
public class AdUnit extends AppObject {

	@AField(valueField = true, init = "", detail = "Name of the unit. It is used by other nodes to refer to the ad unit.")
	private StringValue name;

	@AField(mustHave = true, init = "test", detail = "Ad unit id. Take it from Google AdMob console.")
	private StringValue unitId;

	public String getName() {
		return name.getString();
	}

	public String getUnitId() {
		return unitId.getString();
	}

	public void validate() {
		super.validate();
		String name = this.name.getString();
		if (name.length() == 0)
			setInvalidStatus(true, "Name must not be empty");
		else
		{
			ParentNode parent = getParentObject();
			if (parent instanceof List) {
				List list = (List)parent;
				int length = list.length();
				// Each unit checks itself against the others, so two units both named "main" are
				// each marked invalid. The identity test skips the unit itself, and entries that
				// are not AdUnits are ignored.
				for (int i = 0; i < length; i++) {
					CommonNode adUnit = list.get(i);
					if (adUnit == this) continue;
					if (!(adUnit instanceof AdUnit)) continue;
					String otherName = ((AdUnit)adUnit).getName();
					if (name.equals(otherName)) {
						setInvalidStatus(true, "Duplicate name");
						break;
					}
				}
			}
		}
		// An empty id marks the unitId field rather than the whole unit, and this check runs
		// whatever the name check found.
		if (unitId.getString().length() == 0)
			unitId.setInvalidStatus(true, "Must not be empty");
	}
}
