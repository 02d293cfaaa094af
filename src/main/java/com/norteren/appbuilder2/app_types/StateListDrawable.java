/*
 * Builds a state list drawable: a selector document whose root takes constantSize, dither and
 * variablePadding when those are set, followed by one element per DrawableSelectorItem. As in
 * ShapeDrawable, the name and configuration come from an enclosing DrawableResource. Without one,
 * the name is _gen plus the node id and there is no configuration.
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
public class StateListDrawable 
	extends XmlDrawable 
	implements Buildable {

  @AField(init = "true")
	private BooleanValue constantSize;
  
  @AField(init = "true")
  private BooleanValue dither;
  
  @AField(init = "true")
  private BooleanValue variablePadding;

  /**
   * This list is required and read-only; build casts each of its elements to DrawableSelectorItem.
   */
  @AField(mustHave = true, readOnly = true, order = 1)
	private DrawableSelectorList items;
  
  public void build(BuildContext ctx) {
    DrawableResource dr;
    ParentNode parent = getParentObject();
    dr = parent instanceof DrawableResource ? (DrawableResource)parent : null;
    String config = dr != null ? dr.getConfigurationString() : null;
    String name = dr != null ? dr.getName() : "_gen" + getIntId();
    Document doc = XmlUtils.newDocument();
    Element root = doc.createElement("selector");
    doc.appendChild(root);
    ctx.setNsAttrs(root);
    if (constantSize != null)
      root.setAttribute("android:constantSize", constantSize.getAttributeValue());
    if (dither != null)
      root.setAttribute("android:dither", dither.getAttributeValue());
    if (variablePadding != null)
      root.setAttribute("android:variablePadding", variablePadding.getAttributeValue());
    // Items are appended by index, so the selector keeps the list order, which is the order
    // Android checks states when picking the first match.
    int n = items.length();
    for (int i=0; i<n; i++)
      root.appendChild(
          ((DrawableSelectorItem)items.get(i)).makeElement(doc));
    ctx.addDrawable(doc, name, config);
  }	
	
	
}
