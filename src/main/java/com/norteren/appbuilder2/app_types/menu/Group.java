/*
 * Menu entry that renders as an empty group element, adding no attributes or children and not
 * using the build context.
 */
package com.norteren.appbuilder2.app_types.menu;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;

@AClass(detail = "")
public class Group extends Element {
	@Override
	public org.w3c.dom.Element makeElement(Document xml, BuildContext c) {
		return xml.createElement("group");
	}
}
