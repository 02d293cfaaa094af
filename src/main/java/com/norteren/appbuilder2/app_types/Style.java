/*
 * Builds a style resource from the attribute fields set on this node. build collects each
 * attribute name and its AttributeSource value into a map, dropping an app: prefix. It registers
 * the map under a _gen name with a parent style and a configuration, both of which come from
 * overridable methods. A parent given as a plain string becomes a StyleReference while fields are
 * initialised. The add-field list offers every attribute known to the metadata, keyed by attribute
 * group.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.abgen.MetaData;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@AClass(
  detail = ""
)
public class Style extends AttrFieldsObject implements StyleSource, Buildable {
  
  @AField(detail = "The parent style from which to inherit attributes",
          initClass = "StyleReference")
  private StyleSource parent;

  protected boolean initField(String field, Object value) {
    if (field.equals("parent") && value instanceof String)
        value = create(StyleReference.class, value, getOwner());
    return super.initField(field, value);
  }
  
  protected String getName() {
    return "_gen" + getIntId();
  }

  protected String getDefaultStyle() {
    return null;
  }
  
  protected String getParentStyle() {
	  // Without a parent, the default style applies, and that default is null here.
	  return parent != null ? parent.getAttributeValue() :getDefaultStyle();
  }
  
  protected void getStyleItems(Map<String, String> map) {
    Iterator<String> it = getAttributes();
    
    while (it.hasNext()) {
      String attr = it.next();
      AttributeSource as = (AttributeSource)getAttributeValue(attr);
      // Only the app: prefix is stripped, so app:foo becomes foo while android:foo stays whole.
      if (attr.startsWith("app:"))
        attr = attr.split(":")[1];
      map.put(attr, as.getAttributeValue());
    }
  }
  
  public String getAttributeValue() {
	  return "@style/" + getName();
  }
  
  protected String getConfig() {
    return null;
  }
  
  public void build(BuildContext ctx) {
    Map<String, String> map = new HashMap<>();
    getStyleItems(map);
    ctx.addStyle(getName(), getParentStyle(), getConfig(), map);
  }
  
  /**
   * If map does not contain key, puts "(key, value)" entry into the map.
   */
  public void ensure(Map<String, String> map, String key, String value) {
    if (!map.containsKey(key)) map.put(key, value);
  }

  protected ArrayList<String> makeFieldListForAdd () {
    ArrayList<String> fields = super.makeFieldListForAdd();
    MetaData md = AppBuilder.getMetaData();
    Iterator<String> it = md.getAllAttrNames();
    
    while (it.hasNext()) {
      String attr = it.next();
      // Each entry takes the form group/attribute, for example text/textSize if textSize belongs
      // to the text group.
      fields.add(md.getAttrInfo(attr).group() + "/" + attr);
    }
    return fields;
  }
  
}
