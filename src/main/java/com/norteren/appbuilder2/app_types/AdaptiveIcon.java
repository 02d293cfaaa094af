/*
 * Generates an adaptive-icon XML resource from a background and a foreground drawable. It is
 * stored as a mipmap with the "anydpi-v26" qualifier and takes its name from the legacy icon.
 * Because build and getAttributeValue both derive the name from legacyIcon, the reference points
 * at the adaptive icon on API 26 and higher and at the legacy mipmap below that.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail="Adaptive icon")
public class AdaptiveIcon extends com.norteren.appbuilder2.app_types.Drawable 
implements Buildable {
  
  @AField(detail = "Drawable that should be rendered in the background", 
      mustHave = true,
      initClass = "Color")
  private DrawableOrColorAttributeSource background;

  @AField(detail = "Drawable that should be rendered in the foreground", 
      mustHave = true,
      initClass = "DrawableReference")
  private DrawableOrColorAttributeSource foreground;

  @AField(detail = "Alternative drawable for backward-compatibility "+
      "with Android 8.0 (API level 26) and earlier versions.", mustHave = true,
      initClass = "MipmapReference")
  private MipmapSource legacyIcon;
  
  /**
   * Appends a <tagName android:drawable="..."> child to the document root and returns it.
   */
  private Element makeElem(BuildContext context, Document doc, String tagName, 
      String name, DrawableOrColorAttributeSource x) {
    String value = x.getAttributeValue();
    Element e = doc.createElement(tagName);
    e.setAttribute("android:drawable", value);
    doc.getDocumentElement().appendChild(e);
    return e;
  }
  
  private String getName() {
    // Takes the last path segment, for example "@mipmap/ic_launcher" gives "ic_launcher". A value
    // without "/" is used whole.
    String[] parts = legacyIcon.getAttributeValue().split("\\/");
    return parts[parts.length - 1];
  }
  
  @Override
  public void build(BuildContext context) {
    String name = getName();
    Document doc = XmlUtils.newDocument();
    Element adaptive = doc.createElement("adaptive-icon");
    doc.appendChild(adaptive);
    // The namespace declaration is required for the android:drawable attributes on the children.
    adaptive.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
    makeElem(context, doc, "background", name, background);
    makeElem(context, doc, "foreground", name, foreground);
    context.addMipmap(doc, name, "anydpi-v26");
  }
  
  @Override
  public String getAttributeValue() {
    return "@mipmap/" + getName();
  }
}
