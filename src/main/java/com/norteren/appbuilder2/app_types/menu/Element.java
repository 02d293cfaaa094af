/*
 * Abstract base for menu entries; each subclass renders itself as a DOM element of the given XML
 * document, with the build context passed along.
 */
package com.norteren.appbuilder2.app_types.menu;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;

@AClass(detail = "")
abstract public class Element extends AppObject {
	abstract public org.w3c.dom.Element makeElement(Document xml, BuildContext c);

}
