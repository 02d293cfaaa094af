/*
 * Builds a color state list resource: a selector document with one child element per
 * ColorSelectorItem, registered under a _gen name derived from the node id. getAttributeValue uses
 * the same name, so a reference such as @color/_gen7 matches the resource that build emits for id
 * 7. The configuration comes from an enclosing ColorResource and is null otherwise.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(
  detail = ""
)
public class StateListColor 
		extends AppObject 
		implements DirectColorSource,
		           Buildable {

  @AField(mustHave = true, readOnly = true)
	private ColorSelectorList items;

	public String getAttributeValue() {
		return "@color/" + getResourceName();
	}

	public String getResourceName() {
		return "_gen" + getIntId();
	}
	
	private String getConfig() {
    ParentNode parent = getParentObject();
    return parent instanceof ColorResource ? 
        ((ColorResource)parent).getConfigurationString() : null;
  }
	
	public void build(BuildContext ctx) {
	  final BuildContext context = ctx;
	  final Document doc = XmlUtils.newDocument();
	  final Element root = doc.createElement("selector");
	  doc.appendChild(root);
	  // The namespace is set directly here, whereas the drawable builders use setNsAttrs.
	  root.setAttribute("xmlns:android", 
	      "http://schemas.android.com/apk/res/android");
	  
    items.visitItems(new List.Visitor() {
      public boolean visit (CommonNode item, List list, int index) {
        root.appendChild(((ColorSelectorItem)item).makeElement(doc, context));
        return false;
      }
    });
    
    ctx.addColor(doc, getResourceName(), getConfig());
	}
}
