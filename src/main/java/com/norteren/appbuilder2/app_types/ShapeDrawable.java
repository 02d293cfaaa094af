/*
 * Builds a shape drawable resource as an XML document whose root is a shape element. Subclasses
 * supply the android:shape value through getShape and may add root attributes and children through
 * populateRoot and addExtraChildren. Those hooks run before the optional gradient, padding, size,
 * solid and stroke children are appended, in that order. The name and configuration come from an
 * enclosing DrawableResource when there is one. Otherwise the name is _gen plus the node id and
 * there is no configuration.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.shape_drawable.Gradient;
import com.norteren.appbuilder2.app_types.shape_drawable.Padding;
import com.norteren.appbuilder2.app_types.shape_drawable.Stroke;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(
		detail = ""
)
public abstract class ShapeDrawable extends XmlDrawable 
	implements Buildable {

  @AField(initClass = "Color")
  private ColorAttributeSource color;
  
  @AField(initClass = "Dimension")
  private DimensionSource height;

  @AField(initClass = "Dimension")
  private DimensionSource width;

  @AField
  private Gradient gradient;

  @AField
  private Padding padding;

  @AField
  private Stroke stroke;

  protected void populateRoot(Element elt, BuildContext ctx) {
  }

  protected void addExtraChildren(Element elt, BuildContext ctx) {
  }

  protected abstract String getShape();
  
  public void build(BuildContext ctx) {
    DrawableResource dr;
    ParentNode parent = getParentObject();
    // Any other parent, including null, yields no DrawableResource; a node with id 7 would then be
    // named _gen7.
    dr = parent instanceof DrawableResource ? (DrawableResource)parent : null;
    String config = dr != null ? dr.getConfigurationString() : null;
    String name = dr != null ? dr.getName() : "_gen" + getIntId();
    Document doc = XmlUtils.newDocument();
    Element root = doc.createElement("shape");
    doc.appendChild(root);
    ctx.setNsAttrs(root);
    root.setAttribute("android:shape", getShape());
    populateRoot(root, ctx);
    addExtraChildren(root, ctx);
    
    if (gradient != null) {
      Element gElt = doc.createElement("gradient");
      root.appendChild(gElt);
      gradient.populate(gElt);
    }
    
    if (padding != null) {
      Element pElt = doc.createElement("padding");
      root.appendChild(pElt);
      padding.populate(pElt);
    }

    // A size element is written if either dimension is set, and it carries only the dimensions
    // that are present.
    if (height != null || width != null) {
      Element sElt = doc.createElement("size");
      root.appendChild(sElt);
      if (height != null)
        sElt.setAttribute("android:height", height.getAttributeValue());
      if (width != null)
        sElt.setAttribute("android:width", width.getAttributeValue());
    }

    // The color field is emitted as a solid fill child.
    if (color != null) {
      Element sElt = doc.createElement("solid");
      root.appendChild(sElt);
      sElt.setAttribute("android:color", color.getAttributeValue());
    }

    if (stroke != null) {
      Element sElt = doc.createElement("stroke");
      root.appendChild(sElt);
      stroke.populate(sElt);
    }

    ctx.addDrawable(doc,  name, config);
  }
}
