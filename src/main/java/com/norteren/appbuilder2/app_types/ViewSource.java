/*
 * Contract for nodes that build their own layout element, which ViewGroup appends to the given
 * parent.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "")
public interface ViewSource {
	Element makeViewElement(Document document, Element parent,
			BuildContext context);
}
