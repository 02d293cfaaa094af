/*
 * A hidden choice of the app's install location. It offers three items: auto, internalOnly and
 * preferExternal.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(hidden=true)
public class InstallLocation extends Choice
{
	/**
	 * One static Items instance is filled once, when the class loads, and every instance returns
	 * that same object.
	 */
	private static final Items items = new Items();
	
	static
	{
		// The items are chained in the order auto, internalOnly, preferExternal. Each gets a null
		// second argument and a help text.
		items.add("auto", null, "The app may be installed on the external storage, but " +
				"the system will install the app on the internal storage by default. If " +
				"the internal storage is full, then the system will install it on the " +
				"external storage. Once installed, the user can move the app to either " +
				"internal or external storage through the system settings.").add(
						"internalOnly", null, "The app must be installed on the internal " +
				"device storage only. If this is set, the app will never be installed on " +
				"the external storage. If the internal storage is full, then the system " +
				"will not install the app. This is also the default behavior.").add(
						"preferExternal", null, "The app prefers to be installed on the " +
				"external storage (SD card). There is no guarantee that the system will " +
				"honor this request. The app might be installed on internal storage if the " +
				"external media is unavailable or full. Once installed, the user can move " +
				"the app to either internal or external storage through the system settings.");
	}
	
	@Override
	protected Items getItems() { return items; }
}
