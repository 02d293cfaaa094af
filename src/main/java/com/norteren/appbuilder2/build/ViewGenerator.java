/*
 * Builds an Android layout XML element tree, either on top of a wrapped LayoutElement or from a
 * bare element name, then adds the stored attributes, an id, default sizes and nested children.
 * generateLayout puts that root element in a new document with the android and app namespace
 * declarations and passes it to the BuildContext under layoutName and config. Children that are
 * ViewSource are built inline by recursion, and any other LayoutSource child becomes an include
 * element that points at its getAttributeValue. Setters must run before generation, because values
 * are only read when elements are made.
 */
package com.norteren.appbuilder2.build;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.app_types.LayoutElement;
import com.norteren.appbuilder2.app_types.LayoutSource;
import com.norteren.appbuilder2.app_types.ViewSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ViewGenerator implements LayoutSource, ViewSource {

	/**
	 * Exactly one of base and viewName is non-null, and makeViewElement uses base whenever it is
	 * present.
	 */
	public ViewGenerator(LayoutElement base) {
		this.base = base;
		viewName = null;
	}
	public ViewGenerator(String viewName) {
		base = null;
		this.viewName = viewName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}
	public void setConfig(String config) {
		this.config = config;
	}
	/**
	 * A second call with the same name replaces the first value, and the HashMap keeps no
	 * attribute order.
	 */
	public void addAttribute(String name, String value) {
		attrs.put(name, value);
	}
	public void addView(LayoutSource v) {
		views.add(v);
	}
	public void generateLayout(BuildContext b) {
		Document d = XmlUtils.newDocument();
		Element e = makeViewElement(d, null, b);
		e.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
		e.setAttribute("xmlns:app", "http://schemas.android.com/apk/res-auto");
		d.appendChild(e);
		b.addLayout(d, layoutName, config);
	}
	public String getAttributeValue() {
		if (layoutName == null)
			throw new Error("No layout name in ViewGenerator when getAttributeValue() is called.");
		return "@layout/" + layoutName;
	}
	public Element makeViewElement(Document d, Element parent, BuildContext b) {
		Element e;
		// The base element is built first, so stored attributes set afterwards override any of its
		// attributes with the same name.
		if (base != null)
			e = base.makeViewElement(d, parent, b);
		else
			e = d.createElement(viewName);
		for (Map.Entry<String, String> a : attrs.entrySet())
			e.setAttribute(a.getKey(), a.getValue());
		// The id is applied after attrs, so it wins over an "android:id" given through
		// addAttribute.
		if (id != null)
			e.setAttribute("android:id", "@+id/" + id);
		// Defaults only fill in sizes that are missing, so explicit values from base or attrs are
		// kept.
		if (!e.hasAttribute("android:layout_height"))
			e.setAttribute("android:layout_height", "match_parent");
		if (!e.hasAttribute("android:layout_width"))
			e.setAttribute("android:layout_width", "match_parent");
		// Children are emitted in the order addView received them.
		for (LayoutSource v : views) {
			if (v instanceof ViewSource) {
				ViewSource vs = (ViewSource) v;
				Element ve = vs.makeViewElement(d, e, b);
				e.appendChild(ve);
			} else {
				// A source that cannot make its own element is referenced by layout name instead,
				// which throws if that child has no layout name.
				Element ve = d.createElement("include");
				ve.setAttribute("layout", v.getAttributeValue());
				e.appendChild(ve);
			}
		}
		return e;
	}

	private final LayoutElement base;
	private final String viewName;
	private String id;
	private String layoutName;
	private String config;
	private final Map<String, String> attrs = new HashMap<String, String>();
	private final ArrayList<LayoutSource> views = new ArrayList<LayoutSource>();
}
