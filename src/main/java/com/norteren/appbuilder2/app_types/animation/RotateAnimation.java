/*
 * An animation node mapped to Android's RotateAnimation. It holds two required Float actions for
 * the start and end angles, plus two optional Float actions for the pivot point, given in absolute
 * coordinates.
 */
package com.norteren.appbuilder2.app_types.animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.Animation;

@AClass(detail = "An animation that controls the rotation of an object.", 
		apiClass = "android.view.animation.RotateAnimation")
public class RotateAnimation extends Animation
{
	/**
	 * With the defaults, a new animation turns from 0 to 1 degree.
	 */
	@AField(detail = "Rotation offset to apply at the start of the animation.", init =
			"0", initClass = "Float", mustHave = true)
	private Action fromDegrees;

	@AField(detail = "Rotation offset to apply at the end of the animation.", init =
			"1", initClass = "Float", mustHave = true)
	private Action toDegrees;

	/**
	 * Both pivot defaults are 1. Per the detail text, the pivot is measured absolutely from the
	 * left and top edges, not as a fraction of the object's size.
	 */
	@AField(detail = "The X coordinate of the point about which the object is being" +
			" rotated, specified as an absolute number where 0 is the left edge.",
			init = "1", initClass = "Float")
	private Action pivotX;

	@AField(detail = "The Y coordinate of the point about which the object is being" +
			" rotated, specified as an absolute number where 0 is the top edge.",
			init = "1", initClass = "Float")
	private Action pivotY;
}
