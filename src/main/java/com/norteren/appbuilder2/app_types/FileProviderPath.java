/*
 * One entry of a FileProvider paths XML. The root field becomes the element tag, and the path is
 * normalised to have no leading slash and one trailing slash, with a name derived from it.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass()
public class FileProviderPath extends AppObject {

  @AField(mustHave = true, doNotDisplay = true, valueField = true)
  private StringValue path;

  @AField(mustHave = true, values="values12", canEdit = "false")
  private StringValue root;
  
  public org.w3c.dom.Element makeElement(org.w3c.dom.Document doc) {
    final org.w3c.dom.Element elem = doc.createElement(root.getString());
    String ph = path.getString();
    // For example, "/docs/img" becomes "docs/img/" and is named "docs-img". A bare "/" becomes "",
    // then "/", and is named "root".
    if( ph.startsWith("/") ) ph = ph.substring(1);
    if( !ph.endsWith("/") ) ph = ph + "/";
    elem.setAttribute("path", ph);
    elem.setAttribute("name", pathToName(ph));
    return elem;
  }
  
  private String pathToName(String ph) {
    if( ph.equals("/") ) return "root";
    // Only the trailing slash is removed before the inner slashes become dashes, so "a/b/" gives
    // "a-b".
    final String phNoSlash = ph.endsWith("/") ? ph.substring(0, ph.length()-1) : ph;
    return phNoSlash.replace('/', '-');
  }
  
}
