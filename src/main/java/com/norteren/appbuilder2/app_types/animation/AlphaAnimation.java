/*
 * An animation node whose annotation maps it to Android's AlphaAnimation. It holds two required
 * Float actions for the start and end alpha.
 */
package com.norteren.appbuilder2.app_types.animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.Animation;

@AClass(detail = "An animation that controls the alpha level of an object. " +
		"Useful for fading things in and out.", apiClass = "android.view.animation.AlphaAnimation")
public class AlphaAnimation extends Animation
{
	/**
	 * Together the two defaults, 0 and 1, make a new animation fade from fully transparent to
	 * fully opaque.
	 */
	@AField(detail = "Start alpha value", init = "0", initClass = "Float", mustHave =
			true)
	private Action fromAlpha;

	@AField(detail = "End alpha value", init = "1", initClass = "Float", mustHave =
			true)
	private Action toAlpha;
}
