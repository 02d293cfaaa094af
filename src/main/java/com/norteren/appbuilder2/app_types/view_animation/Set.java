/*
 * Animation node emitted as a "set" element, with a shareInterpolator flag. Its makeElement
 * override passes straight to the base, so this element is built like any other animation's: the
 * tag from getTag() plus whatever the populateAttributes hook adds.
 */
package com.norteren.appbuilder2.app_types.view_animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(ignore = true, apiClass = "android.view.animation.AnimationSet")
public class Set extends Animation {

	@AField private BooleanValue shareInterpolator;

	@Override protected String getTag() {
		return "set";
	}
	
	@Override protected Element makeElement(Document doc, Element parent, BuildContext buildContext) {
		return super.makeElement(doc, parent, buildContext);
	}

}
