/*
 * Builds an Android `<bitmap>` drawable XML resource from this node's fields and registers it with
 * the build context under the node's resource name and config.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.bitmap.TileMode;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass
public class BitmapDrawable extends XmlDrawable implements Buildable
{
	/**
	 * Required; its attribute string becomes android:src.
	 */
	@AField(initClass="DrawableReference", mustHave=true) 
	private DrawableAttributeSource drawable;
	@AField(init="repeat") private TileMode tileMode;
	@AField(init="fill") private Gravity gravity;	
	@AField(init="true") private BooleanValue antialias;
	@AField(init="true") private BooleanValue filter;
	@AField(init="true") private BooleanValue dither;
	
	/**
	 * Each optional attribute is written only when its field is set; tileMode uses getString,
	 * gravity uses toString and the three booleans use their "true"/"false" attribute strings.
	 */
	public void build(BuildContext bcontext)
	{
		Document doc = XmlUtils.newDocument();
        Element bitmap = doc.createElement("bitmap");
        doc.appendChild(bitmap);
        // Adds the namespace declarations that the android: attributes below need.
        bcontext.setNsAttrs(bitmap);
        bitmap.setAttribute("android:src", drawable.getAttributeValue());
        if (tileMode != null) 
        	bitmap.setAttribute("android:tileMode", tileMode.getString());
        if (gravity != null) 
        	bitmap.setAttribute("android:gravity", gravity.toString());
        if (antialias != null) 
            bitmap.setAttribute("android:antialias", antialias.getAttributeValue());
        if (dither != null) 
            bitmap.setAttribute("android:dither", dither.getAttributeValue());
        if (filter != null) 
            bitmap.setAttribute("android:filter", filter.getAttributeValue());
		bcontext.addDrawable(doc, getResourceName(), getConfig());
	}
}
