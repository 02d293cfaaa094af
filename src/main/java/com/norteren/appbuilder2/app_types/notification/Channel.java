/*
 * Feature holding notification channel settings: display name, description, importance, lights,
 * vibration, sound and badge. Every setting except importance is an action that produces its
 * value. deleteIt defaults to true.
 */
package com.norteren.appbuilder2.app_types.notification;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.app.Feature;

@AClass(detail = "Settings that apply to a collection of similarly themed notifications.")
public class Channel extends Feature {

	@AField(detail = "Set it to true to tell Android it should delete this channel (identified by name).", init = "true", initClass = "Boolean")
	private Action deleteIt;

	@AField(initClass = "String")
	private Action displayName;

	@AField(initClass = "String")
	private Action description;

	/**
	 * Plain string rather than an action, defaulting to default, with its allowed values named
	 * values18.
	 */
	@AField(init = "default", values = "values18")
	private StringValue importance;

	@AField(initClass = "Boolean")
	private Action showLights;

	@AField(initClass = "Boolean", init = "true")
	private Action vibrate;

	@AField(initClass = "ResourceReference")
	private Action sound;

	@AField(initClass = "Boolean")
	private Action showBadge;
}
