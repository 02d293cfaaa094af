/*
 * Builds an Android FileProvider component. It adds a provider element to the manifest, with its
 * authorities and a meta-data child that points at an XML resource, and registers the provider
 * class. It then generates that XML resource by asking each FileProviderPath item for its element.
 * The authorities default to the package name plus the component name, or come from a template in
 * which {p} stands for the package.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Component;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(
    apiClass = "androidx.core.content.FileProvider",
        detail = "A provider for sharing files." )
public class FileProvider extends Component implements Buildable {

  @AField(detail = "The value for android:authorities attribute. All instances of {p} are replaced with the package name.")
  private StringValue authorities;

  @AField(showType = false, mustHave = true, readOnly = true, elemType = "FileProviderPath")
  private List paths;

  /**
   * This is a regex replace, so the braces are escaped. For the template "{p}.files" and the
   * package "com.x", the result is "com.x.files".
   */
  private String makeAuthorities(String tmpl, final String pkgName) {
    return tmpl.replaceAll("\\{p\\}", pkgName);
  }

  @Override
  public void build(BuildContext context) {
    final String name = getName();
    final String pkgName = context.packageName;
    // This is the fallback value: the package "com.x" and the name "share" give "com.x.share".
    final String defAuthorities = pkgName + "." + name;
    // A null template and an empty template both fall back to the default authorities.
    final String authorities = this.authorities == null || 
      this.authorities.isEmpty() ? defAuthorities : 
      makeAuthorities(this.authorities.getString(), pkgName);
    org.w3c.dom.Element provider = 
      context.manifest.createProvider("." + name);
    provider.setAttribute("android:authorities", authorities);
    // The provider is not exported but grants URI permissions, so other apps reach files only
    // through per-URI grants.
    provider.setAttribute("android:exported", "false");
    provider.setAttribute("android:grantUriPermissions", "true");
    final org.w3c.dom.Element metaData = 
      provider.getOwnerDocument().createElement("meta-data");
    provider.appendChild(metaData);
    metaData.setAttribute("android:name", "android.support.FILE_PROVIDER_PATHS");
    // The resource name is lowercased, so the component "MyFiles" gives file_paths_myfiles. It is
    // referenced here as @xml/file_paths_myfiles and written under the same name below, so the two
    // must stay in step.
    final String pathsXmlName = "file_paths_" + getName().toLowerCase();  
    metaData.setAttribute("android:resource", "@xml/" + pathsXmlName);
    context.addClass(null, name, "androidx.core.content.FileProvider");
    
    final org.w3c.dom.Document doc = XmlUtils.newDocument();
    final org.w3c.dom.Element root = doc.createElement( "paths" );
    doc.appendChild(root);
    root.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
    // Each item is cast to FileProviderPath, so the list may hold only that type, as the elemType
    // annotation declares. Elements are appended in list order.
    paths.visitItems(new List.Visitor() {
      public boolean visit(CommonNode path, List parent, int i) {
        root.appendChild (((FileProviderPath)path).makeElement(doc));
        return false;
      } 
    });
    // Writes the generated document as the XML resource named in the meta-data above.
    context.addXml(doc, pathsXmlName, null);
  }
  
}
