/*
 * Base for view animation nodes that turn themselves into an XML animation document. build()
 * returns early for an animation nested inside another animation, so only a top-level one starts a
 * document. It then calls makeElement, which creates an element named by the subclass's getTag()
 * and passes it to the populateAttributes hook, and it makes that element the document root before
 * BuildContext adds namespace attributes. Other nodes refer to the animation through
 * getAttributeValue(), which uses its generated name.
 */
package com.norteren.appbuilder2.app_types.view_animation;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AnimationResource;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.AttributeSource;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.app_types.ParentNode;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(ignore = true, apiClass = "android.view.animation.Animation")
public abstract class Animation extends AppObject implements Buildable, AttributeSource {
	
	@AField(detail="Defines how many times the animation should repeat. The default value is 0.") private IntegerValue repeatCount;
	@AField(detail="Defines the animation behavior when it reaches the end and the repeat count is greater than 0 or infinite. The default value is restart.") private RepeatMode repeatMode;
	@AField(detail="Allows for an adjustment of the Z ordering of the content being animated for the duration of the animation. The default value is normal.") private ZetAdjustment zAdjustment;
	@AField(detail="Delay in milliseconds before the animation runs, once start time is reached.") private IntegerValue startOffset;
	@AField(detail="Defines the interpolator used to smooth the animation movement in time.") private Interpolator interpolator;
	@AField(detail="When set to true or when fillEnabled is not set to true, the animation transformation is applied before the animation has started. The default value is true.") private BooleanValue fillBefore;
	@AField(detail="When set to true, the animation transformation is applied after the animation is over. The default value is false. If fillEnabled is not set to true and the animation is not set on a View, fillAfter is assumed to be true.") private BooleanValue fillAfter;
	@AField(detail="When set to true, the value of fillBefore is taken into account.") private BooleanValue fillEnabled;
	@AField(detail="Amount of time (in milliseconds) for the animation to run.") private IntegerValue duration;
	
	@Override public String getAttributeValue() { return "@anim/" + getName(); }
	
	/**
	 * Generated name: the "_gen" prefix plus the numeric id from getIntId, so two nodes get
	 * different names exactly when their ids differ.
	 */
	protected String getName() { return "_gen" + getIntId(); }
	
	/**
	 * Returns the element without attaching it, leaving placement to the caller; parent is only
	 * handed on to populateAttributes.
	 */
	protected Element makeElement(Document doc, Element parent, BuildContext buildContext) {
		Element elem = doc.createElement(getTag());
		populateAttributes(doc, elem, parent, buildContext);
		return elem;
	}
	
	@Override public void build(BuildContext buildContext) {
		ParentNode p = getParentObject();
		// A nested animation stops here, so only a top-level animation goes on to create a
		// document.
		if (p instanceof Animation) return;
		if (p instanceof AnimationResource) {
			AnimationResource ar = (AnimationResource) p;
			ar.getConfigurationString();
			ar.getName();
		} else {
			getName();
		}
		// Fresh document with this animation's element as its root; setNsAttrs runs after
		// appendChild and works on the root in place.
		Document doc = XmlUtils.newDocument();
		Element root = makeElement(doc, null, buildContext);
		doc.appendChild(root);
		buildContext.setNsAttrs(root);
	}
	
	/**
	 * Element name chosen by each subclass, for example "alpha" or "set".
	 */
	protected abstract String getTag();
	/**
	 * Hook for subclasses to add attributes to e; the default adds none, so the element is emitted
	 * without attributes.
	 */
	protected void populateAttributes(Document doc, Element e, Element parent, BuildContext buildContext) {}
}
