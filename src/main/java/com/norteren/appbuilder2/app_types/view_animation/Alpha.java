/*
 * Alpha (opacity) animation node: the base Animation builds its element under the "alpha" tag, and
 * it holds start and end opacity values.
 */
package com.norteren.appbuilder2.app_types.view_animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.DoubleValue;

@AClass(ignore = true, apiClass = "android.view.animation.AlphaAnimation")
public class Alpha extends Animation {
	
	@Override protected String getTag() { return "alpha"; }
	
	@AField private DoubleValue fromAlpha, toAlpha;
	
}
