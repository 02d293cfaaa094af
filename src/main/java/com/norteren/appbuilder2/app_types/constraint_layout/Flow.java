/*
 * Builds the XML element for a ConstraintLayout Flow helper. The inherited View and referenced-id
 * attributes are written first. Then every optional field that has been set becomes one app:flow_
 * attribute, using that field's own getAttributeValue text. A field left null produces no
 * attribute.
 */
package com.norteren.appbuilder2.app_types.constraint_layout;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.DimensionSource;
import com.norteren.appbuilder2.app_types.DoubleValue;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail="Allows positioning of referenced widgets horizontally or vertically, similar to a Chain.", 
		apiClass = "androidx.constraintlayout.helper.widget.Flow" )
public class Flow extends VirtualLayout {
	
	/**
	 * The tag is the fully qualified helper class, which the layout needs in order to find a
	 * library view.
	 */
	protected String getElementName() {
		 return "androidx.constraintlayout.helper.widget.Flow";
	}
	
	/**
	 * Each field from here to wrapMode maps to the app:flow_ attribute of the same name, and every
	 * one of them is optional.
	 */
	@AField
	private ChainStyle firstHorizontalStyle;

	@AField
	private ChainStyle firstVerticalStyle;
	
	@AField
	private ChainStyle lastHorizontalStyle;
	
	@AField
	private ChainStyle lastVerticalStyle;
	
	/**
	 * The four first and last bias values are DoubleValue objects; their text goes into the XML
	 * unchanged.
	 */
	@AField
	private DoubleValue firstHorizontalBias;

	@AField
	private DoubleValue firstVerticalBias;

	@AField
	private DoubleValue lastHorizontalBias;

	@AField
	private DoubleValue lastVerticalBias;

	/**
	 * An IntegerValue written as text, with no range check here.
	 */
	@AField
	private IntegerValue maxElementsWrap;

	@AField
	private HorizontalAlign horizontalAlign;
	
	@AField
	private DoubleValue horizontalBias;
	
	/**
	 * The gaps default to a Dimension, so their text carries a unit.
	 */
	@AField(initClass="Dimension")
	private DimensionSource horizontalGap;

	@AField
	private ChainStyle horizontalStyle;

	@AField
	private VerticalAlign verticalAlign;
	
	@AField
	private DoubleValue verticalBias;

	@AField(initClass="Dimension")
	private DimensionSource verticalGap;

	@AField
	private ChainStyle verticalStyle;

	@AField
	private WrapMode wrapMode;
	
	/**
	 * Calls super first so the referenced id list and View attributes exist before the flow
	 * attributes are added. Every attribute name below is distinct, so no call overwrites another.
	 */
	protected void populateAttributes(Element element, Element parent, BuildContext x) {
		super.populateAttributes(element, parent, x);
		
		// Every block below follows the same rule: a null field means unset and adds nothing.
		if (firstHorizontalStyle != null)
			element.setAttribute("app:flow_firstHorizontalStyle", firstHorizontalStyle.getAttributeValue());

		if (firstVerticalStyle != null)
			element.setAttribute("app:flow_firstVerticalStyle", firstVerticalStyle.getAttributeValue());

		if (lastHorizontalStyle != null)
			element.setAttribute("app:flow_lastHorizontalStyle", lastHorizontalStyle.getAttributeValue());

		if (lastVerticalStyle != null)
			element.setAttribute("app:flow_lastVerticalStyle", lastVerticalStyle.getAttributeValue());

		// Bias text is copied as DoubleValue renders it, without formatting here.
		if (firstHorizontalBias != null)
			element.setAttribute("app:flow_firstHorizontalBias", firstHorizontalBias.getAttributeValue());

		if (firstVerticalBias != null)
			element.setAttribute("app:flow_firstVerticalBias", firstVerticalBias.getAttributeValue());

		if (lastHorizontalBias != null)
			element.setAttribute("app:flow_lastHorizontalBias", lastHorizontalBias.getAttributeValue());

		if (lastVerticalBias != null)
			element.setAttribute("app:flow_lastVerticalBias", lastVerticalBias.getAttributeValue());

		if (maxElementsWrap != null)
			element.setAttribute("app:flow_maxElementsWrap", maxElementsWrap.getAttributeValue());

		// Alignment values come from the HorizontalAlign and VerticalAlign choice lists.
		if (horizontalAlign != null)
			element.setAttribute("app:flow_horizontalAlign", horizontalAlign.getAttributeValue());

		if (horizontalBias != null)
			element.setAttribute("app:flow_horizontalBias", horizontalBias.getAttributeValue());

		// The gap is written through DimensionSource, so any dimension source, not only Dimension,
		// can supply it.
		if (horizontalGap != null)
			element.setAttribute("app:flow_horizontalGap", horizontalGap.getAttributeValue());

		if (horizontalStyle != null)
			element.setAttribute("app:flow_horizontalStyle", horizontalStyle.getAttributeValue());

		if (verticalAlign != null)
			element.setAttribute("app:flow_verticalAlign", verticalAlign.getAttributeValue());

		if (verticalBias != null)
			element.setAttribute("app:flow_verticalBias", verticalBias.getAttributeValue());

		if (verticalGap != null)
			element.setAttribute("app:flow_verticalGap", verticalGap.getAttributeValue());

		if (verticalStyle != null)
			element.setAttribute("app:flow_verticalStyle", verticalStyle.getAttributeValue());

		// The wrap mode is one of none, chain or aligned from WrapMode.
		if (wrapMode != null)
			element.setAttribute("app:flow_wrapMode", wrapMode.getAttributeValue());
		
	}

 
}
