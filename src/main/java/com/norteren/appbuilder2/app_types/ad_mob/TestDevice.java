/*
 * Named test device entry whose name defaults to "My phone" and whose device id starts empty and
 * is required.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "Test device ID for AdMob. It is used for marking developer's own devices as 'test devices' for AdMob, as required by AdMob policies.")
public class TestDevice extends AppObject
{

	@AField(init = "My phone", valueField = true)
	private StringValue name;

	@AField(init = "", mustHave = true, detail = "Run AdMob example, copy the device ID from there, and paste it here.")
	private StringValue deviceId;

	@Override
	protected boolean initField(String name, Object obj)
	{
		// An incoming id value is stored in deviceId; every other name goes to the base class
		// unchanged.
		if (name.equals("id"))
			return super.initField("deviceId", obj);
		return super.initField(name, obj);
	}

	public void validate()
	{
		super.validate();
	}
}
