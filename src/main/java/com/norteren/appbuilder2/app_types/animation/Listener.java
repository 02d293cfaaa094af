/*
 * An Action node mapped to Android's AnimationListener. It holds three child actions, one for each
 * listener notification: start, end and repeat.
 */
package com.norteren.appbuilder2.app_types.animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "An animation listener receives notifications from an animation. " +
		"Notifications indicate animation related events, such as the end or the " +
		"repetition of the animation.", apiClass = "android.view.animation.Animation.AnimationListener")
public class Listener extends AppObject implements Action
{
	/**
	 * Each callback starts as an empty Sequence, so further actions can be added to it.
	 */
	@AField(detail = "Notifies the start of the animation.", initClass = "Sequence")
	private Action onAnimationStart;

	@AField(detail = "Notifies the end of the animation. ", initClass = "Sequence")
	private Action onAnimationEnd;

	@AField(detail = "Notifies the repetition of the animation.", initClass = 
			"Sequence")
	private Action onAnimationRepeat;
}
