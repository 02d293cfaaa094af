/*
 * Describes an intent-filter "data" element built from seven optional string fields. makeElement
 * writes an android: attribute only for each field that is set, and validate flags an element with
 * no fields at all, or any field set to an empty value, before the build relies on it.
 */
package com.norteren.appbuilder2.app_types.intent.filter;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;

@AClass
public class Data extends Element {

	@AField
	private StringValue host;
	@AField
	private StringValue mimeType;
	@AField
	private StringValue path;
	@AField
	private StringValue pathPattern;
	@AField
	private StringValue pathPrefix;
	@AField
	private StringValue port;
	@AField
	private StringValue scheme;

	/**
	 * The attributes are independent: with only scheme "https" and host "example.org" set, the
	 * result carries just android:scheme and android:host, and the other five are left off.
	 */
	public org.w3c.dom.Element makeElement(BuildContext context, Document doc) {
		org.w3c.dom.Element element = doc.createElement("data");
		if (host != null)
			element.setAttribute("android:host", host.getAttributeValue());
		if (mimeType != null)
			element.setAttribute("android:mimeType",
					mimeType.getAttributeValue());
		if (path != null)
			element.setAttribute("android:path", path.getAttributeValue());
		if (pathPattern != null)
			element.setAttribute("android:pathPattern",
					pathPattern.getAttributeValue());
		if (pathPrefix != null)
			element.setAttribute("android:pathPrefix",
					pathPrefix.getAttributeValue());
		if (port != null)
			element.setAttribute("android:port", port.getAttributeValue());
		if (scheme != null)
			element.setAttribute("android:scheme", scheme.getAttributeValue());
		return element;
	}

	@Override
	public void validate() {
		// The checks inherited from AppObject run first; the rules below only add further invalid
		// marks.
		super.validate();

		// A data element with every field null matches nothing useful, so the whole element, not
		// one field, is marked invalid.
		if (host == null && mimeType == null && path == null
				&& pathPattern == null && pathPrefix == null && port == null
				&& scheme == null) {
			setInvalidStatus(true, "Empty specification");
		}
		// Each set-but-empty field is marked on the field itself, so the message is attached to
		// the value that needs editing; several fields can be marked in one pass.
		if (host != null && host.isEmpty()) {
			host.setInvalidStatus(true, "Must not be empty");
		}
		if (mimeType != null && mimeType.isEmpty()) {
			mimeType.setInvalidStatus(true, "Must not be empty");
		}
		if (path != null && path.isEmpty()) {
			path.setInvalidStatus(true, "Must not be empty");
		}
		if (pathPattern != null && pathPattern.isEmpty()) {
			pathPattern.setInvalidStatus(true, "Must not be empty");
		}
		if (pathPrefix != null && pathPrefix.isEmpty()) {
			pathPrefix.setInvalidStatus(true, "Must not be empty");
		}
		if (port != null && port.isEmpty()) {
			port.setInvalidStatus(true, "Must not be empty");
		}
		if (scheme != null && scheme.isEmpty()) {
			scheme.setInvalidStatus(true, "Must not be empty");
		}
	}
}
