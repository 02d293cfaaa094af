/*
 * Declares a content provider for asset files in the manifest. It is not exported, allows URI
 * permission grants, and uses an authority of package plus component name, so com.example with
 * Files gives com.example.Files. A class with the component's name is generated from the
 * AssetFileProvider runtime class.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Component;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Element;

@AClass(detail = "A provider for sharing asset files.")
public class AssetFileProvider extends Component implements Buildable {
    @AField(showType = false, types = "string")
    private StringValue path;

    @Override
    public void build(BuildContext ctx) {
        String name = getName();
        Element element = ctx.manifest.createProvider("." + name);
        element.setAttribute("android:authorities", ctx.packageName + '.' + name);
        element.setAttribute("android:exported", "false");
        element.setAttribute("android:grantUriPermissions", "true");
        // The path meta-data is added only when a non-empty path is set.
        if (path != null && path.getString().length() != 0) {
            Element metaData = element.getOwnerDocument().createElement("meta-data");
            element.appendChild(metaData);
            metaData.setAttribute("android:name", "path");
            metaData.setAttribute("android:value", path.getString());
        }
        ctx.addClass(null, name, "com.norteren.ab.AssetFileProvider");
    }
}
