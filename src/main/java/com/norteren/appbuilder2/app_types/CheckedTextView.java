/*
 * A CheckedTextView widget node whose new instances get a single-choice check mark and
 * centre-vertical gravity. An onCheckedChange Sequence gets view and isChecked scope variables,
 * and the check mark can move to the left.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.checked_text_view.SingleChoiceIndicator;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(apiClass = "android.widget.CheckedTextView", detail = "An extension "
        + "to TextView that supports the Checkable interface and displays.")
public class CheckedTextView extends TextView
{
	/**
	 * Scope variables for onCheckedChange: the view and its new Boolean checked state.
	 */
	private static final ScopeVarInfo[] onCheckedChange_svi =
	    new ScopeVarInfo[]
	    {
	            new ScopeVarInfo("view", "*android.view.View",
	                    "Same as View.ThisView"),
                new ScopeVarInfo("isChecked", "Boolean",
                               "The new 'checked' state") };
	
	@AField(init = "true", detail="Show the check mark on the left side. "
	        + "By default, the check mark is shown on the right side.")
	private BooleanValue checkMarkOnLeft;

	@AField(group="event", initClass="Sequence",
	        detail="Executed when the checked state is changed.")
	private Action onCheckedChange;

	/**
	 * Default attribute values are set after super.initNew, through setField, so they are stored
	 * as attribute children.
	 */
	@Override protected void initNew()
	{
		super.initNew();
		setField("android:checkMark", CommonNode.create(
		        SingleChoiceIndicator.class, null, getOwner()));
		setField("android:gravity", CommonNode.create(Gravity.class, "center_vertical",
		        getOwner()));
	}

	@Override protected void populateAttributes(Element element,
	        Element nsAttrs, BuildContext bcontext)
	{
		super.populateAttributes(element, nsAttrs, bcontext);
		// Right-to-left layout direction mirrors the widget, which moves the check mark from the
		// right side to the left; nothing is written when the field is unset or false.
		if (checkMarkOnLeft != null && checkMarkOnLeft.getBoolean())
			element.setAttribute("android:layoutDirection", "rtl");
	};
}
